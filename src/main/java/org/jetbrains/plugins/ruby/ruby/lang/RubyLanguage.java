/*
 * Declares the Ruby language under the id "ruby", shared through INSTANCE.
 */
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.lang.Language;

/** The Ruby language. */
public class RubyLanguage extends Language {
  public static final RubyLanguage INSTANCE = new RubyLanguage();

  protected RubyLanguage() {
    super("ruby");
  }
}
