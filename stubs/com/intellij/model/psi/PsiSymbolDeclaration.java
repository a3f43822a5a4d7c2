// Stand-in for the host platform's PsiSymbolDeclaration: where an element declares a symbol.
package com.intellij.model.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface PsiSymbolDeclaration {
  @NotNull PsiElement getDeclaringElement();

  @NotNull TextRange getRangeInDeclaringElement();
}
