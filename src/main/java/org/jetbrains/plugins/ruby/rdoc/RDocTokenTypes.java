/*
 * Defines the token types YARDLexer emits, in three groups: tag and directive keywords, the kinds
 * of word a tag gives meaning to, and punctuation of type expressions and signatures. Each is a
 * separate IElementType with no language, so tokens are told apart by identity of these constants.
 */
package org.jetbrains.plugins.ruby.rdoc;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * Tokens of YARD documentation text. Tags print as written.
 */
public final class RDocTokenTypes {
  public static final IElementType PARAM = token("@param");
  public static final IElementType ATTR = token("@attr");
  public static final IElementType TYPE_TAG = token("@type");
  public static final IElementType YIELD_PARAM = token("@yieldparam");
  public static final IElementType YIELD = token("@yield");
  public static final IElementType RETURN = token("@return");
  public static final IElementType OPTION = token("@option");
  public static final IElementType OVERLOAD = token("@overload");
  public static final IElementType ATTRIBUTE_DIRECTIVE = token("@!attribute");
  public static final IElementType METHOD_DIRECTIVE = token("@!method");
  public static final IElementType MACRO_DIRECTIVE = token("@!macro");

  public static final IElementType PARAM_NAME = token("PARAM_NAME");
  public static final IElementType CID = token("CID");
  public static final IElementType TYPE = token("TYPE");
  public static final IElementType MACRO_NAME = token("MACRO_NAME");
  public static final IElementType SYMBOL = token("SYMBOL");
  public static final IElementType TEXT = token("TEXT");
  public static final IElementType WHITESPACE = token("WHITESPACE");
  public static final IElementType EOL = token("EOL");

  /**
   * Punctuation of types such as Hash{Symbol => String} and of @!method signatures with splats,
   * blocks and defaults.
   */
  public static final IElementType LBRACKET = token("[");
  public static final IElementType RBRACKET = token("]");
  public static final IElementType LPAREN = token("(");
  public static final IElementType RPAREN = token(")");
  public static final IElementType LT = token("<");
  public static final IElementType GT = token(">");
  public static final IElementType LBRACE = token("{");
  public static final IElementType RBRACE = token("}");
  public static final IElementType COMMA = token(",");
  public static final IElementType COLON = token(":");
  public static final IElementType COLON2 = token("::");
  public static final IElementType RIGHTARROW = token("=>");
  public static final IElementType EQ = token("=");
  public static final IElementType STAR = token("*");
  public static final IElementType DOUBLE_STAR = token("**");
  public static final IElementType AMP = token("&");

  private RDocTokenTypes() {
  }

  private static @NotNull IElementType token(@NotNull String name) {
    return new IElementType(name, null);
  }
}
