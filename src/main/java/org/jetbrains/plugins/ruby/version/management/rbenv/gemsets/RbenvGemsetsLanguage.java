package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lang.Language;

/**
 * The language of rbenv gemset lists (`.rbenv-gemsets`): gemset names, local gemset folders and options.
 */
public final class RbenvGemsetsLanguage extends Language {
  public static final RbenvGemsetsLanguage INSTANCE = new RbenvGemsetsLanguage();

  private RbenvGemsetsLanguage() {
    super("rbenv-gemsets");
  }
}
