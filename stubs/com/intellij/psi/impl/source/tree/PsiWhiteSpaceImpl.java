// Stand-in for the host platform's PsiWhiteSpaceImpl: a whitespace token.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;

public class PsiWhiteSpaceImpl extends LeafPsiElement implements PsiWhiteSpace {
  public PsiWhiteSpaceImpl(@NotNull CharSequence text) {
    super(TokenType.WHITE_SPACE, text);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitWhiteSpace(this);
  }

  /** Whitespace belongs to the language of the tree around it. */
  @NotNull
  @Override
  public Language getLanguage() {
    PsiElement parent = getParent();
    return parent != null ? parent.getLanguage() : super.getLanguage();
  }

  @Override
  public String toString() {
    return "PsiWhiteSpace";
  }
}
