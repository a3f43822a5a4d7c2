/*
 * Compares Ruby versions by the enum's ordinal, so a new level must be appended in order, and
 * latest() changed to return it.
 */
package org.jetbrains.plugins.ruby.ruby.sdk;

import org.jetbrains.annotations.NotNull;

/** Ruby language versions, oldest first. */
public enum LanguageLevel {
  RUBY26, RUBY27, RUBY30, RUBY31, RUBY32, RUBY33;

  @NotNull
  public static LanguageLevel latest() {
    return RUBY33;
  }

  public boolean isLessThan(@NotNull LanguageLevel other) {
    return compareTo(other) < 0;
  }

  public boolean isGreaterThan(@NotNull LanguageLevel other) {
    return compareTo(other) > 0;
  }
}
