/*
 * Gives the Ruby code inside ERB its own file node type, named "erb.ruby".
 */
package org.jetbrains.plugins.ruby.erb.ruby;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyFileElementType;

public class ErbRubyFileElementType extends RubyFileElementType {
  public ErbRubyFileElementType() {
    super("erb.ruby", ErbRubyLanguage.INSTANCE);
  }
}
