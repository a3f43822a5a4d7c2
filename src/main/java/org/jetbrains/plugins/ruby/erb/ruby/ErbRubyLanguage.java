package org.jetbrains.plugins.ruby.erb.ruby;

import com.intellij.lang.Language;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

/**
 * Ruby as written for ERB templates: a dialect of Ruby, parsed by ErbRubyParserDefinition.
 */
public final class ErbRubyLanguage extends Language {
  public static final ErbRubyLanguage INSTANCE = new ErbRubyLanguage();

  private ErbRubyLanguage() {
    super(RubyLanguage.INSTANCE, "ERB Ruby");
  }
}
