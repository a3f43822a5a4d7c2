package org.jetbrains.plugins.ruby.rdoc.yard;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;

/**
 * One tag or directive of a YARD comment.
 */
public abstract class YARDTag {
  @Nullable private final RangeInDocumentFakePsiElement myPsiElement;

  protected YARDTag(@Nullable RangeInDocumentFakePsiElement psiElement) {
    myPsiElement = psiElement;
  }

  /**
   * The part of the comment this tag stands for; null when the tag was read from plain text.
   */
  public @Nullable RangeInDocumentFakePsiElement getPsiElement() {
    return myPsiElement;
  }
}
