package org.jetbrains.plugins.ruby.erb;

import com.intellij.lang.Language;

/**
 * ERB templates: text with embedded Ruby.
 */
public final class ErbLanguage extends Language {
  public static final ErbLanguage INSTANCE = new ErbLanguage();

  private ErbLanguage() {
    super("ERB");
  }
}
