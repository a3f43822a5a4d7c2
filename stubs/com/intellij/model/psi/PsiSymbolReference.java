// Stand-in for the host platform's PsiSymbolReference: a reference from an element to a symbol.
package com.intellij.model.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface PsiSymbolReference {
  @NotNull PsiElement getElement();

  @NotNull TextRange getRangeInElement();
}
