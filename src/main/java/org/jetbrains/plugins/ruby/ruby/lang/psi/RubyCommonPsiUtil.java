package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.tree.TokenSet;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;

import java.util.function.Supplier;

public final class RubyCommonPsiUtil {
  private RubyCommonPsiUtil() {
  }

  /**
   * The tokens that carry no code: blanks, new lines, comments.
   */
  public static final Supplier<TokenSet> INSIGNIFICANT_TOKENS = RubyTokenSets::getTWHITESPACES_OR_COMMENTS;
}
