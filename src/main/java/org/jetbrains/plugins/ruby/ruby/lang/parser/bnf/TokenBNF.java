/*
 * Constant token sets grouped for the grammar and PSI code: assignments, binary and unary
 * operators, call separators, heredoc ends, pattern-match operators and literal openers.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.bnf;

import com.intellij.psi.tree.TokenSet;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;

/** Token sets the grammar and the PSI classes share. */
public interface TokenBNF {
  TokenSet tASSGNS = TokenSet.create(tASSGN, tOP_ASGN);
  /**
   * Splat, block-pass and sign tokens sit here and in tUNARY_OPS too, because the same token may
   * act as binary or prefix.
   */
  TokenSet tBINARY_OPS_WITH_AMBIGUOUS = TokenSet.create(
    kAND, kOR, tAND, tOR, tEQ, tEQQ, tNEQ, tLT, tLEQ, tGT, tGEQ, tCMP, tMATCH, tNMATCH,
    tPLUS, tMINUS, tMULT, tDIV, tPERC, tPOW, tBIT_AND, tBIT_OR, tXOR, tLSHFT, tRSHFT, tDOT2, tDOT3,
    tSTAR, tDSTAR, tAMPER, tUPLUS, tUMINUS);
  TokenSet tUNARY_OPS = TokenSet.create(kNOT, tEXCLAMATION, tTILDE, tUPLUS, tUMINUS, tSTAR, tDSTAR, tAMPER, kDEFINED);
  TokenSet tCALL = TokenSet.create(tDOT, tDOTQ, tCOLON2);
  TokenSet tHEREDOC_ENDS = TokenSet.create(tHEREDOC_END, tHEREDOC_INDENTED_END);
  TokenSet tIN_MATCH_OPERATORS = TokenSet.create(kIN, tASSOC);
  TokenSet tREGEXP_BEGINNINGS = TokenSet.create(tREGEXP_BEG);
  /**
   * Openers of quoted literals other than regexps, which have tREGEXP_BEGINNINGS of their own.
   */
  TokenSet tSTRINGS_BEGINNINGS = TokenSet.create(
    tSTRING_BEG, tDSTRING_BEG, tXSTRING_BEG, tWORDS_BEG, tQWORDS_BEG, tSYMBOLS_BEG, tQSYMBOLS_BEG);
}
