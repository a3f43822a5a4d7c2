package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * Tests on the leaves between tokens: blanks, new lines, line continuations.
 */
public final class RubySpaceUtil {
  private RubySpaceUtil() {
  }

  /**
   * A leaf of blanks, new lines or line continuations (`\` at the end of a line).
   */
  public static boolean isAnySpace(@Nullable PsiElement element) {
    return element != null && element.getFirstChild() == null && element.getTextLength() > 0 &&
           getNewLineText(element).isBlank();
  }

  /**
   * A space leaf that ends a line.
   */
  public static boolean isAnyNewLine(@Nullable PsiElement element) {
    return isAnySpace(element) && getNewLineText(element).indexOf('\n') >= 0;
  }

  /**
   * A space leaf with at most one line end: it does not make an empty line.
   */
  public static boolean isSingleSoftNewLine(@Nullable PsiElement element) {
    if (!isAnySpace(element)) return false;
    final String text = getNewLineText(element);
    return text.indexOf('\n') == text.lastIndexOf('\n');
  }

  /**
   * The end of a statement: a line end or `;`.
   */
  public static boolean isEol(@Nullable PsiElement element) {
    return isAnyNewLine(element) || element != null && element.getFirstChild() == null && ";".equals(element.getText());
  }

  /**
   * The text with line continuations removed.
   */
  private static String getNewLineText(PsiElement element) {
    return element.getText().replace("\\\r\n", "").replace("\\\n", "");
  }
}
