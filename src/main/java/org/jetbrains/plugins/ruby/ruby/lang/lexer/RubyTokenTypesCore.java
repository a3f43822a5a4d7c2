/*
 * Three shared token types, each created once as a constant whose debug name equals its field
 * name.
 */
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.tree.IElementType;

public interface RubyTokenTypesCore {
  IElementType tEQ = new RubyTokenType("tEQ");
  IElementType tAND = new RubyTokenType("tAND");
  IElementType tOR = new RubyTokenType("tOR");
}
