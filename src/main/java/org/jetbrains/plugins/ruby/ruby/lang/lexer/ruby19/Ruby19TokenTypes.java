/*
 * Ruby 1.9 token types as shared constants; the parser treats tDOTQ like `.` in call chains and
 * tLAMBDA as the start of a lambda literal.
 */
package org.jetbrains.plugins.ruby.ruby.lang.lexer.ruby19;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenType;

public interface Ruby19TokenTypes {
  IElementType tDOTQ = new RubyTokenType("tDOTQ");
  IElementType tLAMBDA = new RubyTokenType("tLAMBDA");
  /** The colon of a label `key:` / `"key":`. */
  IElementType tLABEL_COLON = new RubyTokenType("tLABEL_COLON");
}
