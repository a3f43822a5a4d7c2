// Stand-in for the host platform's StringUtil: string helpers over java.lang.String.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * isEmptyOrSpaces uses String.isBlank, which treats only Character.isWhitespace chars as spaces;
 * the platform treats any char up to ' ' as a space, so a text of NUL chars is blank there but not
 * here.
 */
public final class StringUtil {
  private StringUtil() {
  }

  @Contract("null -> true")
  public static boolean isEmpty(@Nullable CharSequence s) {
    return s == null || s.length() == 0;
  }

  @Contract("null -> true")
  public static boolean isEmptyOrSpaces(@Nullable CharSequence s) {
    return s == null || s.toString().isBlank();
  }

  @NotNull
  public static String notNullize(@Nullable String s) {
    return s == null ? "" : s;
  }

  public static boolean equals(@Nullable CharSequence s1, @Nullable CharSequence s2) {
    return s1 == null || s2 == null ? s1 == s2 : s1.toString().contentEquals(s2);
  }

  @NotNull
  public static String join(@NotNull Collection<?> items, @NotNull String separator) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (Object item : items) {
      if (!first) sb.append(separator);
      sb.append(item);
      first = false;
    }
    return sb.toString();
  }

  @NotNull
  public static String trimStart(@NotNull String s, @NotNull String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  @NotNull
  public static String trimEnd(@NotNull String s, @NotNull String suffix) {
    return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  @NotNull
  public static String trimTrailing(@NotNull String s) {
    return s.stripTrailing();
  }

  @Nullable
  public static String substringBefore(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i < 0 ? null : text.substring(0, i);
  }

  @Nullable
  public static String substringAfter(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i < 0 ? null : text.substring(i + subString.length());
  }

  @NotNull
  public static String capitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  @NotNull
  public static String repeat(@NotNull String s, int count) {
    return s.repeat(Math.max(0, count));
  }

  /** The text cut to maxLength, keeping suffixLength chars of its end, with "..." between. */
  @NotNull
  public static String shortenTextWithEllipsis(@NotNull String text, int maxLength, int suffixLength) {
    if (text.length() <= maxLength) return text;
    int prefixLength = Math.max(0, maxLength - suffixLength - 3);
    return text.substring(0, prefixLength) + "..." + text.substring(text.length() - suffixLength);
  }

  public static int indexOf(@NotNull CharSequence s, char c, int start) {
    for (int i = Math.max(start, 0); i < s.length(); i++) {
      if (s.charAt(i) == c) return i;
    }
    return -1;
  }

  /** The last index of c in s within [start, end), or -1. */
  public static int lastIndexOf(@NotNull CharSequence s, char c, int start, int end) {
    for (int i = Math.min(end, s.length()) - 1; i >= Math.max(start, 0); i--) {
      if (s.charAt(i) == c) return i;
    }
    return -1;
  }

  @NotNull
  public static String escapeToRegexp(@NotNull String text) {
    StringBuilder sb = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (" \r\n\t".indexOf(c) < 0 && !Character.isLetterOrDigit(c) && c != '_') sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }

  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separator) {
    return split(s, separator, true, true);
  }

  /** Splits at each separator, which is dropped or kept at the end of its piece; empty pieces are dropped when asked. */
  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
    List<String> result = new ArrayList<>();
    for (int pos = 0; ; ) {
      int index = separator.isEmpty() ? -1 : s.indexOf(separator, pos);
      int end = index < 0 ? s.length() : index;
      if (!(excludeEmptyStrings && end == pos)) result.add(s.substring(pos, index >= 0 && !excludeSeparator ? end + separator.length() : end));
      if (index < 0) return result;
      pos = index + separator.length();
    }
  }
}
