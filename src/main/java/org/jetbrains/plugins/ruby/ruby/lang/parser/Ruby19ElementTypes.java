/*
 * Each constant is one IElementType of the Ruby language, created once and shared by the parser.
 * It marks ASSOC_KEY around the key of a `key:` pair, HASH_TO_ARGS around `**h` in arguments and
 * hash patterns, LAMBDA_CALL around `.()` calls, and BLOCK_LOCAL_VARIABLES around the names after
 * `;` in block parameters.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

/** Node types of the constructs that came with Ruby 1.9 and later. */
public interface Ruby19ElementTypes {
  IElementType ONE_CHARACTER_STRING = new IElementType("ONE_CHARACTER_STRING", RubyLanguage.INSTANCE);
  IElementType LAMBDA = new IElementType("LAMBDA", RubyLanguage.INSTANCE);
  IElementType ASSOC_KEY = new IElementType("ASSOC_KEY", RubyLanguage.INSTANCE);
  IElementType BLOCK_LOCAL_VARIABLES = new IElementType("BLOCK_LOCAL_VARIABLES", RubyLanguage.INSTANCE);
  IElementType LAMBDA_CALL = new IElementType("LAMBDA_CALL", RubyLanguage.INSTANCE);
  IElementType SYMBOLS = new IElementType("SYMBOLS", RubyLanguage.INSTANCE);
  IElementType NI_SYMBOLS = new IElementType("NI_SYMBOLS", RubyLanguage.INSTANCE);
  IElementType HASH_TO_ARGS = new IElementType("HASH_TO_ARGS", RubyLanguage.INSTANCE);
}
