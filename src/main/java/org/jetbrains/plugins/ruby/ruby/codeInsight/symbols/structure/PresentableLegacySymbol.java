package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A symbol that names itself for display, such as an anonymous class.
 */
public interface PresentableLegacySymbol extends Symbol {
  @NotNull
  String getPresentableName(@Nullable PsiElement anchor);
}
