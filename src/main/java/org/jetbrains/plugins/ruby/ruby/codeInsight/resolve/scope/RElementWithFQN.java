package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

/**
 * An element named by a qualified name: a class, module or method.
 */
public interface RElementWithFQN extends PsiElement {
  @NotNull
  FQN getFQN();

  @Nullable
  String getName();
}
