package org.jetbrains.plugins.ruby.ruby.lang;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;

/** Text helpers about Ruby names and literals. */
public class RubyTextUtil {
  private static final String TAIL = "[_A-Za-z0-9\\x7f-\\xff\\x{001C0}-\\x{10FFFF}]*";
  private static final Pattern CID = Pattern.compile("[A-Z\\p{Lu}]" + TAIL);
  private static final Pattern FID = Pattern.compile("[_a-z\\x7f-\\xff\\x{001C0}-\\x{10FFFF}&&[^\\p{Lu}]]" + TAIL + "[?!]?");

  protected RubyTextUtil() {
  }

  /** A constant name, e.g. `Foo`. */
  public static boolean isCID(@Nullable String s) {
    return s != null && CID.matcher(s).matches();
  }

  /** A method or variable name, with an optional `?`/`!` at the end. */
  public static boolean isFID(@Nullable String s) {
    return s != null && FID.matcher(s).matches();
  }

  /** The closing pair of an opening delimiter, or '\uffff' when it has none. */
  public static char getPairedCharacter(char c) {
    return switch (c) {
      case '(' -> ')';
      case '[' -> ']';
      case '{' -> '}';
      case '<' -> '>';
      default -> '\uffff';
    };
  }

  public static boolean isCharInArray(char c, char @NotNull [] chars) {
    for (char ch : chars) {
      if (ch == c) return true;
    }
    return false;
  }

  /** Columns of leading blanks; a tab counts tabSize columns. */
  public static int getLineIndent(@NotNull CharSequence line, int tabSize) {
    int indent = 0;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == ' ') indent++;
      else if (c == '\t') indent += tabSize;
      else break;
    }
    return indent;
  }

  /** Emoji are kept as written: callers map offsets one to one, so the length must not change. */
  @NotNull
  public static String convertEmojiCodesToPics(@NotNull String text) {
    return text;
  }

  @NotNull
  public static String escapeRegexSpecialCharacters(@NotNull String text) {
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if ("\\^$.|?*+()[]{}/-".indexOf(c) >= 0) sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }
}
