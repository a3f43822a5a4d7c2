// Stand-in for the host platform's TextRange: a [start, end) range of offsets.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A half-open [start, end) range. The constructor throws on a negative start or a start after the
 * end, so from, shiftRight and grown throw rather than build such a range. Ranges that only touch
 * count as meeting: for (0,2) and (2,5), max 2 <= min 2, so intersects is true and intersection is
 * the empty range (2,2).
 */
public class TextRange {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  private final int myStartOffset;
  private final int myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    if (startOffset > endOffset || startOffset < 0) {
      throw new IllegalArgumentException("Invalid range [" + startOffset + "," + endOffset + ")");
    }
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  @NotNull
  public static TextRange create(int startOffset, int endOffset) {
    return new TextRange(startOffset, endOffset);
  }

  @NotNull
  public static TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  @NotNull
  public static TextRange allOf(@NotNull String s) {
    return new TextRange(0, s.length());
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }

  public int getLength() {
    return myEndOffset - myStartOffset;
  }

  public boolean isEmpty() {
    return myStartOffset >= myEndOffset;
  }

  public boolean contains(int offset) {
    return myStartOffset <= offset && offset < myEndOffset;
  }

  public boolean containsOffset(int offset) {
    return myStartOffset <= offset && offset <= myEndOffset;
  }

  public boolean contains(@NotNull TextRange range) {
    return myStartOffset <= range.getStartOffset() && range.getEndOffset() <= myEndOffset;
  }

  public boolean intersects(@NotNull TextRange range) {
    return Math.max(myStartOffset, range.getStartOffset()) <= Math.min(myEndOffset, range.getEndOffset());
  }

  /** The common part of both ranges, or null when they do not meet. */
  @Nullable
  public TextRange intersection(@NotNull TextRange range) {
    int start = Math.max(myStartOffset, range.getStartOffset());
    int end = Math.min(myEndOffset, range.getEndOffset());
    return start <= end ? new TextRange(start, end) : null;
  }

  @NotNull
  public TextRange shiftRight(int delta) {
    return new TextRange(myStartOffset + delta, myEndOffset + delta);
  }

  @NotNull
  public TextRange shiftLeft(int delta) {
    return shiftRight(-delta);
  }

  @NotNull
  public TextRange grown(int lengthDelta) {
    return new TextRange(myStartOffset, myEndOffset + lengthDelta);
  }

  @NotNull
  public String substring(@NotNull String str) {
    return str.substring(myStartOffset, myEndOffset);
  }

  @NotNull
  public CharSequence subSequence(@NotNull CharSequence str) {
    return str.subSequence(myStartOffset, myEndOffset);
  }

  @NotNull
  public String replace(@NotNull String original, @NotNull String replacement) {
    return original.substring(0, myStartOffset) + replacement + original.substring(myEndOffset);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange r && r.myStartOffset == myStartOffset && r.myEndOffset == myEndOffset;
  }

  @Override
  public int hashCode() {
    return myStartOffset * 31 + myEndOffset;
  }

  @Override
  public String toString() {
    return "(" + myStartOffset + "," + myEndOffset + ")";
  }
}
