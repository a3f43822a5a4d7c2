package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import org.jetbrains.annotations.NotNull;

/** Reads heredoc openers such as `<<~'EOS'`. */
public final class RubyHeredocUtil {
  private RubyHeredocUtil() {
  }

  /** The id of an opener: without `<<`, `-`/`~` and quotes. */
  @NotNull
  public static String getName(@NotNull String opener) {
    int i = opener.startsWith("<<") ? 2 : 0;
    if (i < opener.length() && (opener.charAt(i) == '-' || opener.charAt(i) == '~')) i++;
    String name = opener.substring(i);
    if (name.length() >= 2 && "'\"`".indexOf(name.charAt(0)) >= 0 && name.charAt(name.length() - 1) == name.charAt(0)) {
      name = name.substring(1, name.length() - 1);
    }
    return name;
  }

  /** Whether the prefix (`<<`, `<<-` or `<<~`) strips the common indent. */
  public static boolean isSquiggly(@NotNull String prefix) {
    return prefix.endsWith("~");
  }
}
