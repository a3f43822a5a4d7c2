/*
 * Gathers the token groups and token-to-node tables the Ruby parser tests against; the interface
 * extends the lexer's token types, so implementers see both by bare name. Several tables come as
 * parallel arrays where an index in one picks its partner in the other, and some sets are built
 * from others, so edits must keep them in step.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;

import java.util.List;
import java.util.Map;

import static org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.*;

/** The token groups RubyParser decides by. */
interface RubyParserTokens extends RubyTokenTypes {
  /**
   * Aliases under the names the parser uses; they are the same token objects, so identity
   * comparisons still match.
   */
  IElementType PIPE = tBIT_OR;
  IElementType LABEL_COLON = tLABEL_COLON;

  /**
   * Each set joins the two token types one bracket, keyword or operator can come as, so a single
   * test covers both.
   */
  TokenSet LPARENS = TokenSet.create(tLPAREN, tLPAREN_GROUP);
  TokenSet LBRACKS = TokenSet.create(tLBRACK, tfLBRACK);
  TokenSet LBRACES = TokenSet.create(tLBRACE, tLBRACE_BLOCK);
  TokenSet DOS = TokenSet.create(kDO, kDO_COND);
  TokenSet NUMBERS = TokenSet.create(tINTEGER, tFLOAT);
  TokenSet SPLATS = TokenSet.create(tSTAR, tMULT);
  TokenSet DOUBLE_SPLATS = TokenSet.create(tDSTAR, tPOW);
  TokenSet BLOCK_PASSES = TokenSet.create(tAMPER, tBIT_AND);
  TokenSet RANGES = TokenSet.create(tDOT2, tDOT3);
  TokenSet LABEL_NAMES = TokenSet.create(tIDENTIFIER, tCONSTANT, tFID);
  TokenSet VARIABLES = TokenSet.create(tIDENTIFIER, tIVAR, tCVAR, tGVAR);
  TokenSet CLOSERS = TokenSet.create(tRPAREN, tRBRACK, tRBRACE, tSTRING_DEND);
  TokenSet HEREDOC_ENDS = TokenSet.create(tHEREDOC_END, tHEREDOC_INDENTED_END);
  TokenSet HEREDOC_BODY = TokenSet.create(tHEREDOC_CONTENT, tHEREDOC_END, tHEREDOC_INDENTED_END, tSTRING_DBEG, tSTRING_DVAR);
  TokenSet INTERPOLATION_BEGINS = TokenSet.create(tSTRING_DBEG, tSTRING_DVAR);
  TokenSet STRING_PARTS = TokenSet.create(tSTRING_CONTENT, tWORDS_SPACE, tSTRING_DBEG, tSTRING_DVAR);
  TokenSet QUOTE_BEGINS = TokenSet.create(tDSTRING_BEG, tSTRING_BEG);
  /**
   * Maps each opener of a quoted literal to the node type the literal becomes, e.g. tWORDS_BEG to
   * WORDS; Map.of throws at class load on a repeated key.
   */
  Map<IElementType, IElementType> LITERAL_TYPES = Map.of(
    tDSTRING_BEG, STRING, tSTRING_BEG, NI_STRING, tXSTRING_BEG, X_STRING,
    tREGEXP_BEG, REGEXP, tWORDS_BEG, WORDS, tQWORDS_BEG, NI_WORDS,
    tSYMBOLS_BEG, Ruby19ElementTypes.SYMBOLS, tQSYMBOLS_BEG, Ruby19ElementTypes.NI_SYMBOLS);
  /**
   * Derived from the map's keys, so an opener added there also joins this set and EXPR_START; the
   * map's unordered key set does not matter for a TokenSet.
   */
  TokenSet STRING_BEGINS = TokenSet.create(LITERAL_TYPES.keySet().toArray(IElementType[]::new));
  /**
   * Variable tokens that make a node on their own; tIDENTIFIER is not here, though VARIABLES has
   * it.
   */
  Map<IElementType, IElementType> SIMPLE_PRIMARIES = Map.of(tIVAR, INSTANCE_VARIABLE, tCVAR, CLASS_VARIABLE, tGVAR, GLOBAL);
  TokenSet PSEUDO_CONSTANTS = TokenSet.create(kSELF, kNIL, kTRUE, kFALSE, k__FILE__, k__LINE__, k__ENCODING__, kSUPER);
  TokenSet OP_ASSIGNS = TokenSet.create(tOP_ASGN);
  TokenSet RESCUE_KEYWORDS = TokenSet.create(kRESCUE, kRESCUE_MOD);
  /** if, unless, while, until, rescue; then their modifier forms. */
  List<IElementType> MODIFIERS = List.of(kIF, kUNLESS, kWHILE, kUNTIL, kRESCUE,
                                         kIF_MOD, kUNLESS_MOD, kWHILE_MOD, kUNTIL_MOD, kRESCUE_MOD);
  /**
   * Parallel to MOD_TYPES: the keyword at index i pairs with the type at the same index, e.g.
   * kWHILE_MOD at index 2 with WHILE_MOD_STATEMENT.
   */
  IElementType[] MOD_KEYWORDS = {kIF_MOD, kUNLESS_MOD, kWHILE_MOD, kUNTIL_MOD, kRESCUE_MOD};
  IElementType[] MOD_TYPES = {IF_MOD_STATEMENT, UNLESS_MOD_STATEMENT, WHILE_MOD_STATEMENT, UNTIL_MOD_STATEMENT, RESCUE_MOD_STATEMENT};
  /** Tokens that end a statement list. */
  TokenSet STOPS = TokenSet.create(kEND, kELSE, kELSIF, kWHEN, kIN, kRESCUE, kENSURE, kTHEN, kDO, kDO_COND, tRBRACE, tRPAREN, tRBRACK,
                                   tSTRING_DEND);
  /**
   * Binary operator levels in Ruby's precedence order, loosest first: index 0 is `||`, index 8
   * holds `*`, `/` and `%`.
   */
  TokenSet[] BINARY_LEVELS = {
    TokenSet.create(tOR), TokenSet.create(tAND), TokenSet.create(tCMP, tEQ, tEQQ, tNEQ, tMATCH, tNMATCH),
    TokenSet.create(tLT, tLEQ, tGT, tGEQ), TokenSet.create(tBIT_OR, tXOR), TokenSet.create(tBIT_AND, tAMPER),
    TokenSet.create(tLSHFT, tRSHFT), TokenSet.create(tPLUS, tMINUS, tUPLUS, tUMINUS),
    TokenSet.create(tMULT, tSTAR, tDIV, tPERC)};
  /**
   * Parallel to BINARY_LEVELS, so both arrays must keep nine entries; e.g. a token of level 6
   * (`<<`, `>>`) maps to SHIFT_EXPRESSION, and levels 0 and 1 share BOOL_BINARY_EXPRESSION.
   */
  IElementType[] BINARY_TYPES = {BOOL_BINARY_EXPRESSION, BOOL_BINARY_EXPRESSION, BOOL_MATCHING_EXPRESSION,
    BOOL_MATCHING_EXPRESSION, BIT_EXPRESSION, BIT_EXPRESSION, SHIFT_EXPRESSION, MATH_BINARY_EXPRESSION, MATH_BINARY_EXPRESSION};
  /** Operators that start a command argument when a space precedes them and none follows. */
  TokenSet SPACED_ARG_STARTS = TokenSet.create(tMINUS, tPLUS, tUMINUS, tUPLUS, tMULT, tSTAR, tPOW, tDSTAR, tAMPER, tBIT_AND,
                                               tCOLON2, tCOLON3);
  TokenSet KEYWORDS = TokenSet.create(kCLASS, kMODULE, kDEF, kEND, kIF, kUNLESS, kWHILE, kUNTIL, kFOR, kIN, kDO, kTHEN,
    kELSE, kELSIF, kCASE, kWHEN, kBEGIN, kRESCUE, kENSURE, kRETURN, kBREAK, kNEXT, kREDO, kRETRY, kYIELD, kSUPER, kSELF,
    kNIL, kTRUE, kFALSE, kAND, kOR, kNOT, kALIAS, kUNDEF, kDEFINED, klBEGIN, klEND, k__FILE__, k__LINE__);
  /**
   * Operator tokens, with tAREF and tASET among them; tMULT and tSTAR, and tBIT_AND and tAMPER,
   * both appear, as in the pairs above.
   */
  TokenSet OPERATOR_NAMES = TokenSet.create(tPLUS, tMINUS, tUPLUS, tUMINUS, tMULT, tSTAR, tDIV, tPERC, tPOW, tDSTAR, tEQ,
    tEQQ, tNEQ, tCMP, tLT, tLEQ, tGT, tGEQ, tMATCH, tNMATCH, tEXCLAMATION, tTILDE, tLSHFT, tRSHFT, tBIT_AND, tAMPER, tBIT_OR,
    tXOR, tAREF, tASET);
  /** Tokens that may start an expression (an argument; statements such as `if` left out). */
  TokenSet EXPR_START = TokenSet.orSet(NUMBERS, STRING_BEGINS, VARIABLES, SPLATS, RANGES, TokenSet.create(
    tCONSTANT, tFID, tCHARACTER, tHEREDOC_ID, tSYMBEG, tLBRACK, tfLBRACK, tLBRACE, tLPAREN, tLPAREN_GROUP, tCOLON2, tCOLON3, tLAMBDA, tEXCLAMATION,
    tTILDE, tMINUS, tPLUS, tUMINUS, tUPLUS, tDSTAR, tAMPER, kYIELD, kDEFINED, kDEF, kCASE, kBEGIN, kIF, kUNLESS, kWHILE,
    kUNTIL), PSEUDO_CONSTANTS);
}
