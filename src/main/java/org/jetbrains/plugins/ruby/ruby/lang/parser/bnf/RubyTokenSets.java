/*
 * Holds the modifier, blank and comment token sets, each built once at class load and handed out
 * by static getters as the same instances.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.bnf;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;

/** Token sets read through getters, the way a Kotlin object's properties are. */
public final class RubyTokenSets {
  private static final TokenSet TMOD_KEYWORDS = TokenSet.create(kIF_MOD, kUNLESS_MOD, kWHILE_MOD, kUNTIL_MOD, kRESCUE_MOD);
  private static final TokenSet TWHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);
  private static final TokenSet TCOMMENTS = TokenSet.create(TLINE_COMMENT, tBLOCK_COMMENT, tEND_MARKER);
  /**
   * Built from the two sets above during static initialisation, so they must stay declared before
   * it or it reads null.
   */
  private static final TokenSet TWHITESPACES_OR_COMMENTS = TokenSet.orSet(TWHITESPACES, TCOMMENTS);

  private RubyTokenSets() {
  }

  public static TokenSet getTMOD_KEYWORDS() {
    return TMOD_KEYWORDS;
  }

  public static TokenSet getTWHITESPACES() {
    return TWHITESPACES;
  }

  public static TokenSet getTCOMMENTS() {
    return TCOMMENTS;
  }

  public static TokenSet getTWHITESPACES_OR_COMMENTS() {
    return TWHITESPACES_OR_COMMENTS;
  }
}
