// Stand-in for the host platform's TextRangeUtil.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class TextRangeUtil {
  private TextRangeUtil() {
  }

  /** The smallest range holding all the ranges; the empty range when there are none. */
  @NotNull
  public static TextRange getEnclosingTextRange(@NotNull List<? extends TextRange> ranges) {
    if (ranges.isEmpty()) return TextRange.EMPTY_RANGE;
    int start = Integer.MAX_VALUE;
    int end = 0;
    for (TextRange range : ranges) {
      start = Math.min(start, range.getStartOffset());
      end = Math.max(end, range.getEndOffset());
    }
    return new TextRange(start, end);
  }
}
