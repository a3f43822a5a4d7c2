package org.jetbrains.plugins.ruby.erb.lexer;

import com.intellij.lexer.FlexAdapter;

/**
 * The ERB template lexer: the JFlex lexer made from _ErbFlexLexer.flex, as a Lexer.
 */
public class _ErbLexer extends FlexAdapter {
  /** The lexical state inside a code tag, where the Ruby code is. */
  public static final int RUBY = _ErbFlexLexer.RUBY;

  public _ErbLexer() {
    super(new _ErbFlexLexer(null));
  }
}
