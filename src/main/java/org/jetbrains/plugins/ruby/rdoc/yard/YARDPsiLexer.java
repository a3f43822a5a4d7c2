package org.jetbrains.plugins.ruby.rdoc.yard;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.YARDFakePsiFactory;

import java.util.List;

/**
 * Lexes a run of comments as one text, one line per comment with its {@code #} removed, and maps positions in
 * that text back to offsets in the comments' parent.
 */
public class YARDPsiLexer extends YARDLexer {
  private final PsiElement myParent;
  // per comment: start in the joined text, start of its text (after '#') in the parent, its length
  private final int[] myTextStarts;
  private final int[] myParentStarts;
  private final int[] myLengths;

  public YARDPsiLexer(@NotNull List<? extends PsiComment> comments) {
    super(false);
    myParent = comments.get(0).getParent();
    final int parentStart = myParent.getTextRange().getStartOffset();
    myTextStarts = new int[comments.size()];
    myParentStarts = new int[comments.size()];
    myLengths = new int[comments.size()];
    final StringBuilder text = new StringBuilder();
    for (int i = 0; i < comments.size(); i++) {
      final String commentText = comments.get(i).getText();
      final int skip = commentText.startsWith("#") ? 1 : 0;
      if (i > 0) text.append('\n');
      myTextStarts[i] = text.length();
      myParentStarts[i] = comments.get(i).getTextRange().getStartOffset() - parentStart + skip;
      myLengths[i] = commentText.length() - skip;
      text.append(commentText, skip, commentText.length());
    }
    start(text.toString());
  }

  /**
   * Where the current token starts, relative to the comments' parent.
   */
  public int getOffsetInParent() {
    final int position = getTokenStart();
    int i = myTextStarts.length - 1;
    while (i > 0 && myTextStarts[i] > position) i--;
    return myParentStarts[i] + Math.min(position - myTextStarts[i], myLengths[i]);
  }

  public @NotNull PsiElement getCommentsParent() {
    return myParent;
  }

  /**
   * A fake element over the current token, then moves to the next non-whitespace token.
   */
  public <T extends RangeInDocumentFakePsiElement> T advanceAndCreateFakePsi(@NotNull YARDFakePsiFactory<T> factory) {
    final int start = getOffsetInParent();
    final T element = factory.createFakePsiElement(myParent, TextRange.create(start, start + getTokenText().length()));
    advanceToNonWhitespaceToken();
    return element;
  }
}
