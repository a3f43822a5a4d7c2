/*
 * Presents a slice of a parent element's text as an element of its own. It stores only the parent
 * and a range measured from the parent's start. The absolute range, offset and text are worked out
 * from the parent on each call, so they follow the parent's current position and text.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * A piece of a documentation comment (a tag, a name) standing as an element of its own: a range in the element
 * that holds the comments.
 */
public class RangeInDocumentFakePsiElement extends FakePsiElement {
  private final PsiElement myParent;
  private final TextRange myRangeInParent;

  public RangeInDocumentFakePsiElement(@NotNull PsiElement parent, @NotNull TextRange rangeInParent) {
    myParent = parent;
    myRangeInParent = rangeInParent;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    // The stored range is relative to the parent, and shifting it by the parent's start gives file
    // offsets. For example, range (4,9) in a parent that starts at 100 gives (104,109).
    return myRangeInParent.shiftRight(myParent.getTextRange().getStartOffset());
  }

  @Override
  public int getStartOffsetInParent() {
    return myRangeInParent.getStartOffset();
  }

  @Override
  public int getTextOffset() {
    return getTextRange().getStartOffset();
  }

  @Override
  public int getTextLength() {
    return myRangeInParent.getLength();
  }

  @Override
  public @NotNull String getText() {
    return myRangeInParent.substring(myParent.getText());
  }

  @Override
  public char @NotNull [] textToCharArray() {
    return getText().toCharArray();
  }

  @Override
  public String toString() {
    return getText() + myRangeInParent;
  }
}
