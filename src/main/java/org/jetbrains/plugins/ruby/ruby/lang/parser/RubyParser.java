/*
 * Builds the PSI tree of Ruby source by recursive descent over an RBuilderImpl; each grammar level
 * (modifiers, `and`/`or`, assignment, ternary, range, binary, unary, postfix, primary) calls the
 * next tighter one. Nodes are closed through done, which records the type in myLast so later
 * checks such as assignability and block attachment look back at the last operand. myNoDo and
 * myNoPipe tell inner levels whether `do` and `|` belong to an outer construct; enter and leave
 * save and reset them at brackets and count awaited closers in myOpen. myLocals holds known local
 * names.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilderImpl;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

import java.util.HashSet;
import java.util.Set;

import static org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.*;
import static org.jetbrains.plugins.ruby.ruby.lang.parser.RubyParserTokens.*;

/**
 * Recursive-descent parser of Ruby. Line breaks reach it as whitespace; it asks the builder where
 * they are. Every parse error goes through {@link RBuilderImpl#error}; after an error the parser
 * skips to the end of the statement and goes on.
 */
public class RubyParser implements PsiParser {
  /**
   * Only handed to RBuilderImpl in createBuilder; it is protected, so a subclass can read it.
   */
  protected LanguageLevel myLanguageLevel;
  /**
   * Set at the start of each parse; every helper reads it, so no other method may run before
   * parse, and one instance parses one tree at a time.
   */
  private RBuilderImpl b;
  /** A `do` here belongs to an enclosing command call or loop header. */
  private boolean myNoDo;
  /** `|` closes block parameters or separates patterns here. */
  private boolean myNoPipe;
  /**
   * Type of the node most recently finished through done; isAssignable, canTakeBlock and
   * parseStrings decide from it right after an operand is parsed.
   */
  private IElementType myLast;
  /**
   * True only while the last primary was a bare identifier already in myLocals and no call was
   * built from it; it lets `x [1]` index a local.
   */
  private boolean myLastLocal;
  /**
   * Text of the last identifier, constant, simple primary or method name; canTakeBlock compares it
   * with "super", and assignments use it to register a local.
   */
  private String myLastName;
  /**
   * Names assigned, used as parameters or bound in patterns in the current scope; def, class and
   * module swap in an empty set and restore the outer one afterwards.
   */
  private Set<String> myLocals = new HashSet<>();
  /** How many `)`, `]`, `}` enclosing constructs wait for; a closer nobody waits for is an error, not an end. */
  private final int[] myOpen = new int[4];

  /**
   * The level is only stored; createBuilder passes it on when parse starts.
   */
  public RubyParser(LanguageLevel languageLevel) {
    myLanguageLevel = languageLevel;
  }

  /**
   * This version ignores root; being protected, a subclass may return another builder.
   */
  protected RBuilderImpl createBuilder(@NotNull PsiBuilder builder, @Nullable IElementType root) {
    return new RBuilderImpl(builder, myLanguageLevel);
  }

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    b = createBuilder(builder, root);
    // The heredoc callback is installed before the first statement is parsed.
    b.setHeredocParser(HEREDOC_BODY, this::parseHeredocValue);
    PsiBuilder.Marker rootMarker = b.mark();
    // top is true, so only end of input ends this compound; a stray `end` or closing bracket at
    // file level is reported and skipped rather than ending the file.
    parseCompound(true);
    rootMarker.done(root);
    return b.getTreeBuilt();
  }

  // ---------------------------------------------------------------- helpers

  private PsiBuilder.Marker done(PsiBuilder.Marker m, IElementType type) {
    // Nodes are finished through this helper, apart from the root, so myLast always names the last
    // node closed; after `a.b` it is DOT_REFERENCE, or CALL when arguments followed.
    m.done(type);
    myLast = type;
    return m;
  }

  private void advance() {
    b.advanceLexer();
  }

  private boolean is(IElementType type) {
    return b.compare(type);
  }

  private boolean is(TokenSet types) {
    return b.compare(types);
  }

  private boolean eat(IElementType type) {
    return b.compareAndEat(type);
  }

  /**
   * On a mismatch nothing is taken; the error is reported at the current token and false lets the
   * caller skip the parts that depend on it.
   */
  private boolean expect(IElementType type, String what) {
    return eat(type) || expected(what);
  }

  private boolean expect(TokenSet types, String what) {
    return b.compareAndEat(types) || expected(what);
  }

  private boolean expected(String what) {
    b.error(what + " expected");
    return false;
  }

  /** Reports the current token as unexpected and takes it, unless the builder accepts it there. */
  private void unexpected(String message) {
    // Nothing is reported at end of input, where callers' loops stop anyway. An acceptable error
    // token is taken silently; any other token is wrapped alone in an error node, so each call
    // takes exactly one token unless input has ended.
    if (b.eof()) return;
    if (!b.isAcceptableErrorToken(b.getTokenType())) {
      b.startError();
      advance();
      b.error(message);
    }
    else {
      advance();
    }
  }

  private boolean isLabel() {
    // Keywords count as label names too, so `class: 1` is read as a key, as long as LABEL_COLON
    // follows directly.
    return (is(LABEL_NAMES) || is(KEYWORDS)) && b.lookAhead(1) == LABEL_COLON;
  }

  private boolean mayEndStatement() {
    // A statement may end at end of input, `;`, a STOPS token, a token with a line break before
    // it, or an acceptable error token; anything else left on the line is an error.
    IElementType t = b.getTokenType();
    return t == null || t == tSEMICOLON || STOPS.contains(t) || b.isNewLineBefore() ||
           b.isAcceptableErrorToken(t);
  }

  // ---------------------------------------------------------------- statements

  private void parseCompound(boolean top) {
    // enter(3) frees `do` and `|` for the body, so a `do` inside an `if` body nested in a loop
    // condition still opens a block; slot 3 is one that no closer token maps to.
    int state = enter(3);
    PsiBuilder.Marker m = b.mark();
    while (true) {
      IElementType t = b.getTokenType();
      // Only end of input stops the top level. Nested, a non-bracket STOPS token always ends the
      // body, but a `)`, `]` or `}` ends it only if an enclosing construct waits for it: with
      // myOpen[0] at zero, a stray `)` in a method body is reported and skipped instead of ending
      // the method.
      if (t == null || !top && STOPS.contains(t) && (closer(t) < 0 || myOpen[closer(t)] > 0)) break;
      if (t == tSEMICOLON || b.isAcceptableErrorToken(t)) {
        advance();
        continue;
      }
      // A failed statement took no tokens, so unexpected must take one or the loop would spin on
      // the same token.
      if (!parseStatement()) {
        unexpected("Unexpected " + b.getTokenText());
        continue;
      }
      // Tokens left after a complete statement are wrapped, up to the next possible statement end,
      // in one error node; the do-while takes at least one token, which cannot be end of input
      // because mayEndStatement is true there.
      if (!mayEndStatement()) {
        b.startError();
        do advance(); while (!mayEndStatement());
        b.error("End of statement expected");
      }
    }
    done(m, COMPOUND_STATEMENT);
    leave(state);
  }

  /**
   * Maps a closing bracket to its myOpen slot: `)` 0, `]` 1, `}` 2; any other token gives -1,
   * which parseCompound treats as a stop that is always obeyed.
   */
  private static int closer(IElementType type) {
    return type == tRPAREN ? 0 : type == tRBRACK ? 1 : type == tRBRACE ? 2 : -1;
  }

  /** Enters brackets waiting for `closer` (3: none): `do` and `|` are free again inside. Returns the state for leave. */
  private int enter(int closer) {
    // Bit 0 holds myNoDo, bit 1 myNoPipe, bits 2 and up the slot. With myNoDo set, myNoPipe clear
    // and slot 2 the state is 1 | 0 | 8 = 9.
    int state = (myNoDo ? 1 : 0) | (myNoPipe ? 2 : 0) | closer << 2;
    myNoDo = myNoPipe = false;
    myOpen[closer]++;
    return state;
  }

  /**
   * For state 9: bit 0 restores myNoDo to true, bit 1 restores myNoPipe to false, and 9 >> 2 = 2
   * lowers the `}` count. Calls must pair with enter in nesting order, or the flags and counts of
   * the outer brackets stay wrong.
   */
  private void leave(int state) {
    myNoDo = (state & 1) != 0;
    myNoPipe = (state & 2) != 0;
    myOpen[state >> 2]--;
  }

  /**
   * Each trailing modifier on the same line wraps everything parsed so far, innermost first: `a if
   * b while c` gives a while-modifier node holding the if-modifier node. A rescue modifier takes
   * an expression statement as its right side, the others a condition.
   */
  private boolean parseStatement() {
    PsiBuilder.Marker m = b.mark();
    if (!parseExprStatement()) {
      m.drop();
      return false;
    }
    while (!b.isNewLineBefore()) {
      IElementType t = b.getTokenType(), type;
      // kind % 5 folds the MODIFIERS index onto MOD_KEYWORDS and MOD_TYPES, so indexes 2 and 7
      // pick the same modifier; the token is retyped to that modifier keyword before it is taken.
      int kind = MODIFIERS.indexOf(t);
      if (kind < 0) break;
      b.remapCurrentToken(MOD_KEYWORDS[kind % 5]);
      advance();
      type = MOD_TYPES[kind % 5];
      if (type == RESCUE_MOD_STATEMENT) {
        if (!parseExprStatement()) b.error("Expression expected");
      }
      else {
        parseCondition(false);
      }
      done(m, type);
      // precede opens a marker in front of the finished node, so the next modifier wraps the whole
      // statement so far.
      m = m.precede();
    }
    // The marker left open after the last modifier, or the original one when there was none, is
    // dropped; the finished nodes stay.
    m.drop();
    return true;
  }

  /** `and`, `or` over `not` expressions. */
  private boolean parseExprStatement() {
    // `and` and `or` share one level and group left: `a and b or c` is a BOOL_BINARY_EXPRESSION of
    // (a and b) with c. A missing right operand is reported but the node is still closed.
    PsiBuilder.Marker m = b.mark();
    if (!parseNotExpr()) {
      m.drop();
      return false;
    }
    while (is(kAND) || is(kOR)) {
      advance();
      if (!parseNotExpr()) b.error("Expression expected");
      done(m, BOOL_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  /**
   * `not` nests by recursion, so `not not a` gives two BOOL_NEGATIVE_EXPRESSION nodes; anything
   * else goes on to assignment level as a statement.
   */
  private boolean parseNotExpr() {
    if (is(kNOT)) {
      PsiBuilder.Marker m = b.mark();
      advance();
      if (!parseNotExpr()) b.error("Expression expected");
      done(m, BOOL_NEGATIVE_EXPRESSION);
      return true;
    }
    return parseExpression(true);
  }

  /**
   * Loop headers pass noDo true, so a `do` after the condition ends it instead of opening a block
   * on a call inside it; the previous flag is restored either way. A failed condition leaves no
   * CONDITION node, only the error.
   */
  private void parseCondition(boolean noDo) {
    boolean old = myNoDo;
    myNoDo = noDo;
    PsiBuilder.Marker c = b.mark();
    if (parseExprStatement()) {
      done(c, CONDITION);
    }
    else {
      c.drop();
      b.error("Condition expected");
    }
    myNoDo = old;
  }

  // ---------------------------------------------------------------- assignments

  /** An expression with assignments; at statement level also multiple assignment and `expr => pattern`. */
  private boolean parseExpression(boolean statement) {
    // At statement level a leading splat can only start a multiple assignment, as in `*a, b =
    // list`, so m becomes the list marker before anything is parsed.
    PsiBuilder.Marker m = b.mark();
    if (statement && is(SPLATS)) {
      PsiBuilder.Marker assignment = m.precede();
      parseMultipleLhs(m, assignment);
      return true;
    }
    if (!parseTernary()) {
      m.drop();
      return false;
    }
    IElementType t = b.getTokenType();
    // A comma after an assignable operand at statement level turns `a, b = 1, 2` into a multiple
    // assignment; in arguments or arrays the comma is left to the caller.
    if (statement && t == tCOMMA && isAssignable()) {
      PsiBuilder.Marker assignment = m.precede();
      parseMultipleLhs(m, assignment);
      return true;
    }
    // A line break before `=` or an op-assign ends the expression first. An assigned bare
    // identifier joins myLocals, so a later `x [1]` indexes it instead of calling x.
    if ((t == tASSGN || OP_ASSIGNS.contains(t)) && !b.isNewLineBefore()) {
      if (myLast == IDENTIFIER) myLocals.add(myLastName);
      advance();
      // parseRhs reaches parseExpression again, so `a = b = 1` nests to the right. An op-assign
      // always gives SELF_ASSIGNMENT_EXPRESSION; plain `=` gives MULTI_ASSIGNMENT_EXPRESSION when
      // the right side is a list, as in `a = 1, 2`.
      boolean list = parseRhs(statement);
      done(m, t != tASSGN ? SELF_ASSIGNMENT_EXPRESSION : list ? MULTI_ASSIGNMENT_EXPRESSION : ASSIGNMENT_EXPRESSION);
      return true;
    }
    // `expr in pattern` is accepted wherever an expression is, but `expr => pattern` only at
    // statement level, since elsewhere `=>` separates a key from its value. Neither form reads an
    // if/unless guard.
    if (!b.isNewLineBefore() && (t == kIN || statement && t == tASSOC)) {
      advance();
      parseGuardedPattern(false);
      done(m, IN_MATCH);
      return true;
    }
    m.drop();
    return true;
  }

  /**
   * Decided from myLast alone: after `foo(1)` myLast is CALL, so `foo(1), b = x` is not taken as a
   * multiple assignment, while `a.b, c = x` is.
   */
  private boolean isAssignable() {
    return myLast == IDENTIFIER || myLast == INSTANCE_VARIABLE || myLast == CLASS_VARIABLE || myLast == GLOBAL ||
           myLast == CONSTANT || myLast == DOT_REFERENCE || myLast == COLON_REFERENCE || myLast == ARRAY_REFERENCE ||
           myLast == TO_ARRAY_VALUE || myLast == GROUPED_EXPRESSION;
  }

  /** `a, *b, (c, d) = ...`: the list marker starts at the first element. */
  private void parseMultipleLhs(PsiBuilder.Marker list, PsiBuilder.Marker assignment) {
    // A first target that is not a splat was parsed before the comma was seen, so a bare
    // identifier is registered as a local here.
    if (!is(SPLATS) && myLast == IDENTIFIER) myLocals.add(myLastName);
    boolean more = !is(SPLATS) || parseLhsItem();
    // Stopping at `=` right after a comma accepts a trailing comma, as in `a, = list`.
    while (more && eat(tCOMMA) && !is(tASSGN)) {
      more = parseLhsItem();
    }
    done(list, LIST_OF_EXPRESSIONS);
    // A `)` means the list sits inside parentheses, such as the inner part of `((a, b), c) = x`;
    // the assignment marker is dropped and only the list is kept for the enclosing group.
    if (is(tRPAREN)) {
      assignment.drop();
      return;
    }
    // Even when `=` is missing the node is finished after the error, so the targets stay grouped.
    if (expect(tASSGN, "'='")) parseRhs(true);
    done(assignment, MULTI_ASSIGNMENT_EXPRESSION);
  }

  /**
   * A splat may stand alone, as in `a, * = list`, when `,`, `=` or `)` follows; otherwise its
   * target is parsed recursively. Parenthesised targets become a GROUPED_EXPRESSION around their
   * own list, and `()` still gets an empty list node. Anything else parsePostfix accepts is taken
   * as a target, such as `a.b` or `a[0]`, and only a bare identifier is registered as a local.
   */
  private boolean parseLhsItem() {
    PsiBuilder.Marker m = b.mark();
    if (is(SPLATS)) {
      b.remapCurrentToken(tSTAR);
      advance();
      if (!is(tCOMMA) && !is(tASSGN) && !is(tRPAREN)) parseLhsItem();
      done(m, TO_ARRAY_VALUE);
      return true;
    }
    if (is(LPARENS)) {
      advance();
      PsiBuilder.Marker list = b.mark();
      do {
        if (is(tRPAREN) || !parseLhsItem()) break;
      }
      while (eat(tCOMMA));
      done(list, LIST_OF_EXPRESSIONS);
      expect(tRPAREN, "')'");
      done(m, GROUPED_EXPRESSION);
      return true;
    }
    m.drop();
    if (!parsePostfix()) {
      b.error("Variable expected");
      return false;
    }
    if (myLast == IDENTIFIER) myLocals.add(myLastName);
    return true;
  }

  /** Right side of an assignment; true if it is a list. */
  private boolean parseRhs(boolean statement) {
    // Only the first item may carry a rescue modifier. Outside statements the comma is left for
    // the caller, so in `foo(a = 1, 2)` the 2 is a second argument.
    PsiBuilder.Marker list = b.mark();
    if (!parseListItem(true)) {
      list.drop();
      b.error("Expression expected");
      return false;
    }
    if (statement && is(tCOMMA)) {
      while (eat(tCOMMA)) {
        if (!parseListItem(false)) b.error("Expression expected");
      }
      done(list, LIST_OF_EXPRESSIONS);
      return true;
    }
    list.drop();
    return false;
  }

  /** An element of an array or of the right side of an assignment: `*a` or an expression. */
  private boolean parseListItem(boolean single) {
    // A tMULT with a space after it is not taken as a splat and goes on as an ordinary expression.
    // The splat's operand is a whole ternary, and the token is retyped to tSTAR.
    if (is(SPLATS) && !(is(tMULT) && b.isSpaceAfter())) {
      PsiBuilder.Marker m = b.mark();
      b.remapCurrentToken(tSTAR);
      advance();
      if (!parseTernary()) b.error("Expression expected");
      done(m, TO_ARRAY_VALUE);
      return true;
    }
    // single picks parseExprStatementNoMod, the only path here that accepts a rescue modifier.
    return single ? parseExprStatementNoMod() : parseExpression(false);
  }

  /**
   * `a = b rescue c` binds the rescue to the value only, giving an assignment of a
   * RESCUE_MOD_STATEMENT; a line break before the rescue keyword ends the value, and the keyword
   * is retyped to kRESCUE_MOD.
   */
  private boolean parseExprStatementNoMod() {
    PsiBuilder.Marker m = b.mark();
    if (!parseExpression(false)) {
      m.drop();
      return false;
    }
    if (!b.isNewLineBefore() && is(RESCUE_KEYWORDS)) {
      b.remapCurrentToken(kRESCUE_MOD);
      advance();
      if (!parseExpression(false)) b.error("Expression expected");
      done(m, RESCUE_MOD_STATEMENT);
      return true;
    }
    m.drop();
    return true;
  }

  // ---------------------------------------------------------------- operators

  private boolean parseTernary() {
    // The condition is a range-level operand; a `?` on a new line is not taken, so the expression
    // ends before it.
    PsiBuilder.Marker m = b.mark();
    if (!parseRange()) {
      m.drop();
      return false;
    }
    if (is(tQUESTION) && !b.isNewLineBefore()) {
      advance();
      if (!parseTernaryBranch()) b.error("Expression expected");
      // A LABEL_COLON where the colon belongs is retyped to tCOLON, so a true branch that was
      // lexed as a label still yields the ternary's separator.
      if (is(LABEL_COLON)) b.remapCurrentToken(tCOLON);
      // The false branch is read only once the colon is found; both branches go through
      // parseTernaryBranch, which calls parseTernary, so `a ? b : c ? d : e` nests to the right.
      if (expect(tCOLON, "':'") && !parseTernaryBranch()) b.error("Expression expected");
      done(m, TERNARY_EXPRESSION);
      return true;
    }
    m.drop();
    return true;
  }

  /**
   * Accepts an assignment inside a branch, as in `ok ? x = 1 : y = 2`; its right side recurses
   * here, so chained assignments nest right.
   */
  private boolean parseTernaryBranch() {
    PsiBuilder.Marker m = b.mark();
    if (!parseTernary()) {
      m.drop();
      return false;
    }
    IElementType t = b.getTokenType();
    if (t == tASSGN || OP_ASSIGNS.contains(t)) {
      advance();
      if (!parseTernaryBranch()) b.error("Expression expected");
      done(m, t == tASSGN ? ASSIGNMENT_EXPRESSION : SELF_ASSIGNMENT_EXPRESSION);
      return true;
    }
    m.drop();
    return true;
  }

  /**
   * A beginless range such as `..5` starts with the operator. After an operand, the end is parsed
   * only when an EXPR_START token follows on the same line, so `1..` at a line end is endless.
   * Both sides are parseBinary(0), so a second range operator is not chained here.
   */
  private boolean parseRange() {
    PsiBuilder.Marker m = b.mark();
    if (is(RANGES)) {
      advance();
      if (!parseBinary(0)) b.error("Expression expected");
      done(m, RANGE_EXPRESSION);
      return true;
    }
    if (!parseBinary(0)) {
      m.drop();
      return false;
    }
    if (is(RANGES) && !b.isNewLineBefore()) {
      advance();
      if (!b.isNewLineBefore() && is(EXPR_START)) parseBinary(0);
      done(m, RANGE_EXPRESSION);
      return true;
    }
    m.drop();
    return true;
  }

  /** Binary operators by precedence climbing: operands bind operators of `level` and above. */
  private boolean parseBinary(int level) {
    // The right operand is parsed at level op + 1, so equal operators group left and tighter ones
    // are taken inside: with `-` at level i and `*` at a higher level j, `a - b * c` reads `b * c`
    // in the inner call, while in `a - b - c` the inner call stops at the second `-` because i < i
    // + 1, giving (a - b) - c.
    PsiBuilder.Marker m = b.mark();
    if (!parseUnaryMinus()) {
      m.drop();
      return false;
    }
    for (int op = binaryLevel(); op >= level; op = binaryLevel()) {
      IElementType t = b.getTokenType();
      // Tokens lexed in their unary, splat or block-pass form are retyped to the binary operator
      // when they sit between operands, e.g. tSTAR becomes tMULT.
      if (t == tUMINUS) b.remapCurrentToken(tMINUS);
      else if (t == tUPLUS) b.remapCurrentToken(tPLUS);
      else if (t == tSTAR) b.remapCurrentToken(tMULT);
      else if (t == tAMPER) b.remapCurrentToken(tBIT_AND);
      advance();
      if (!parseBinary(op + 1)) b.error("Expression expected");
      // tCMP always yields MATH_BINARY_EXPRESSION whatever its level; every other operator takes
      // the node type of its level from BINARY_TYPES.
      done(m, t == tCMP ? MATH_BINARY_EXPRESSION : BINARY_TYPES[op]);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  /**
   * A line break before the token ends the expression. While myNoPipe is set a PIPE is no
   * operator, so it can close block parameters or separate pattern alternatives. Levels are
   * searched from the highest index down, so a token listed at several levels gets the highest.
   */
  private int binaryLevel() {
    if (b.isNewLineBefore() || myNoPipe && is(PIPE)) return -1;
    for (int i = BINARY_LEVELS.length - 1; i >= 0; i--) {
      if (is(BINARY_LEVELS[i])) return i;
    }
    return -1;
  }

  /**
   * A minus is negation unless a number follows with no space between and the token after that is
   * not `**`; that case is left to parsePrimary as a literal. So `- 2` is NEGATIVE_EXPRESSION,
   * `-2` one INTEGER, and `-2 ** 2` a NEGATIVE_EXPRESSION around 2 ** 2.
   */
  private boolean parseUnaryMinus() {
    if ((is(tMINUS) || is(tUMINUS)) && !(NUMBERS.contains(b.lookAhead(1)) && !b.isSpaceAfter() && b.lookAhead(2) != tPOW)) {
      PsiBuilder.Marker m = b.mark();
      b.remapCurrentToken(tUMINUS);
      advance();
      if (!parseUnaryMinus()) b.error("Expression expected");
      done(m, NEGATIVE_EXPRESSION);
      return true;
    }
    PsiBuilder.Marker m = b.mark();
    if (!parseUnary()) {
      m.drop();
      return false;
    }
    // The right side of the power operator is parsed by this method again, so `2 ** 3 ** 2` is 2
    // ** (3 ** 2) and `2 ** -1` is accepted; tDSTAR here is retyped to tPOW.
    if ((is(tPOW) || is(tDSTAR)) && !b.isNewLineBefore()) {
      b.remapCurrentToken(tPOW);
      advance();
      if (!parseUnaryMinus()) b.error("Expression expected");
      done(m, MATH_BINARY_EXPRESSION);
      return true;
    }
    m.drop();
    return true;
  }

  /**
   * `!` and `not` give BOOL_NEGATIVE_EXPRESSION, `~` and `+` UNARY_EXPRESSION, with `+` retyped to
   * tUPLUS. The operand of `not` is a whole not-expression, the others bind one unary operand,
   * which includes postfixes, so `!a.b` negates the call. `defined?(x)` reads a full expression
   * statement only when `(` is glued to the keyword; otherwise one unary operand follows.
   */
  private boolean parseUnary() {
    IElementType t = b.getTokenType();
    if (t == tEXCLAMATION || t == tTILDE || t == tPLUS || t == tUPLUS || t == kNOT) {
      PsiBuilder.Marker m = b.mark();
      if (t == tPLUS) b.remapCurrentToken(tUPLUS);
      advance();
      if (!(t == kNOT ? parseNotExpr() : parseUnary())) b.error("Expression expected");
      done(m, t == tEXCLAMATION || t == kNOT ? BOOL_NEGATIVE_EXPRESSION : UNARY_EXPRESSION);
      return true;
    }
    if (t == kDEFINED) {
      PsiBuilder.Marker m = b.mark();
      advance();
      if (is(LPARENS) && !b.isSpaceBefore()) {
        advance();
        if (!parseExprStatement()) b.error("Expression expected");
        expect(tRPAREN, "')'");
      }
      else if (!parseUnary()) {
        b.error("Expression expected");
      }
      done(m, DEFINED_STATEMENT);
      return true;
    }
    return parsePostfix();
  }

  // ---------------------------------------------------------------- calls

  private boolean canTakeBlock() {
    // A `{` or `do` may attach as a block only after a node that can be a call: a name, a call, a
    // reference, `super` or a `.()` call; after a literal the brace is left for the caller.
    return myLast == IDENTIFIER || myLast == FID || myLast == CALL || myLast == DOT_REFERENCE ||
           myLast == COLON_REFERENCE || myLast == PSEUDO_CONSTANT && "super".equals(myLastName) || myLast == Ruby19ElementTypes.LAMBDA_CALL;
  }

  /**
   * Starts from one primary and loops, each step wrapping the result so far via precede:
   * `a.b(1)[0] { }` builds a call, then an index around it, then a block call around that.
   */
  private boolean parsePostfix() {
    PsiBuilder.Marker last = parsePrimary();
    if (last == null) return false;
    while (true) {
      IElementType t = b.getTokenType();
      // `.` and tDOTQ are checked before the line-break test, so a chain continued with a leading
      // dot on the next line stays one expression; `.(` right after the dot calls the receiver as
      // a LAMBDA_CALL.
      if (t == tDOT || t == tDOTQ) {
        PsiBuilder.Marker m = last.precede();
        advance();
        if (is(LPARENS)) {
          advance();
          parseCallArgs(tRPAREN);
          expect(tRPAREN, "')'");
          last = done(m, Ruby19ElementTypes.LAMBDA_CALL);
          continue;
        }
        parseMethodName();
        done(m, DOT_REFERENCE);
        last = parseCallTail(m, true);
        continue;
      }
      if (b.isNewLineBefore()) break;
      // `::` is a reference unless it has a space before and none after, as in `foo ::Bar`, where
      // it starts an argument instead. A constant after `::` becomes a command call only before a
      // plain argument; other method names may always take command arguments.
      if (t == tCOLON2 && !(b.isSpaceBefore() && !b.isSpaceAfter())) {
        PsiBuilder.Marker m = last.precede();
        advance();
        boolean constant = is(tCONSTANT);
        parseMethodName();
        done(m, COLON_REFERENCE);
        last = parseCallTail(m, !constant || isPlainArgStart());
        continue;
      }
      // `[` indexes when glued to the operand, when the operand is a known local, or when it
      // cannot be a call; `foo [1]` with foo unknown was already made a command call with an array
      // argument by parseCallTail.
      if (LBRACKS.contains(t) && (!b.isSpaceBefore() || myLastLocal || !canTakeBlock())) {
        PsiBuilder.Marker m = last.precede();
        advance();
        parseCallArgs(tRBRACK);
        expect(tRBRACK, "']'");
        last = done(m, ARRAY_REFERENCE);
        continue;
      }
      // A `do` is skipped while myNoDo is set, leaving it to the enclosing command call or loop
      // header.
      if ((LBRACES.contains(t) || t == kDO && !myNoDo) && canTakeBlock()) {
        PsiBuilder.Marker m = last.precede();
        boolean brace = LBRACES.contains(t);
        parseCodeBlock();
        last = done(m, brace ? BRACE_BLOCK_CALL : DO_BLOCK_CALL);
        continue;
      }
      break;
    }
    return true;
  }

  /** After a method name (done as `command`): `(args)` right after it, or command arguments. */
  private PsiBuilder.Marker parseCallTail(PsiBuilder.Marker command, boolean mayBeCommand) {
    // Parentheses count only when glued to the name: `foo (1)` instead goes to command arguments,
    // whose first argument is the grouped `(1)`.
    if (is(LPARENS) && !b.isSpaceBefore()) {
      PsiBuilder.Marker m = command.precede();
      advance();
      parseCallArgs(tRPAREN);
      expect(tRPAREN, "')'");
      return done(m, CALL);
    }
    // With no arguments the name node itself comes back, so callers compare the result with their
    // marker to learn whether a call was built.
    if (mayBeCommand && isCommandArgStart()) {
      PsiBuilder.Marker m = command.precede();
      parseCommandArgs();
      return done(m, CALL);
    }
    return command;
  }

  /**
   * An argument must be on the same line and separated from the name by a space. A
   * SPACED_ARG_STARTS token counts only when no space follows it, so with spaces on both sides it
   * is left to the operator parser; ranges and braces never start an argument, so `foo {` stays a
   * block.
   */
  private boolean isCommandArgStart() {
    IElementType t = b.getTokenType();
    if (t == null || !b.isSpaceBefore() || b.isNewLineBefore()) return false;
    if (SPACED_ARG_STARTS.contains(t)) return !b.isSpaceAfter();
    return LBRACKS.contains(t) || LPARENS.contains(t) || EXPR_START.contains(t) && !RANGES.contains(t) && !LBRACES.contains(t);
  }

  /** A command argument that cannot be read as an operator after a variable: `x y`, `x "s"`, `x :a`. */
  private boolean isPlainArgStart() {
    // Used after locals and constants, where `[`, `(`, a regexp start, a character literal, a
    // heredoc id or a SPACED_ARG_STARTS token could continue an expression, so none of them makes
    // a command call there.
    return isCommandArgStart() && !is(SPACED_ARG_STARTS) && !is(LBRACKS) && !is(LPARENS) && !is(tREGEXP_BEG) &&
           !is(tCHARACTER) && !is(tHEREDOC_ID);
  }

  private void parseCommandArgs() {
    parseCommandArgs(true);
  }

  /**
   * myNoDo is true for ordinary commands, so in `foo bar do ... end` the `do` skips bar and, once
   * the old value is restored, attaches to the CALL of foo in parsePostfix.
   */
  private void parseCommandArgs(boolean noDo) {
    boolean old = myNoDo;
    myNoDo = noDo;
    PsiBuilder.Marker list = b.mark();
    do {
      // Arguments go on while commas follow, across line breaks after a comma; a failed argument
      // is reported and ends the list.
      if (!parseCallArg()) {
        b.error("Argument expected");
        break;
      }
    }
    while (eat(tCOMMA));
    done(list, LIST_OF_EXPRESSIONS);
    myNoDo = old;
  }

  /** Arguments up to the closing bracket (not taken). */
  private void parseCallArgs(IElementType closer) {
    // enter counts the awaited closer, so a compound nested in an argument stops at it, and frees
    // `do` and `|` inside the brackets.
    int state = enter(closer(closer));
    PsiBuilder.Marker list = b.mark();
    boolean any = false;
    while (!is(closer) && !b.eof()) {
      if (!parseCallArg()) {
        // On a bad argument, tokens up to a comma, the closer, a STOPS token or end of input are
        // wrapped in one error node; only a comma lets the loop go on.
        b.startError();
        while (!b.eof() && !is(closer) && !is(tCOMMA) && !is(STOPS)) advance();
        b.error("Argument expected");
        if (!is(tCOMMA)) break;
      }
      any = true;
      if (!eat(tCOMMA)) break;
    }
    // An empty `()` or `[]` gets no list node; a trailing comma before the closer is accepted
    // because the loop tests for the closer first.
    if (any) done(list, LIST_OF_EXPRESSIONS);
    else list.drop();
    leave(state);
  }

  /**
   * A bare `...` is argument forwarding only when `)` or `,` follows it. Splat, double splat and
   * block pass give ARRAY_TO_ARGS, HASH_TO_ARGS and ARG_TO_BLOCK with the token retyped to tSTAR,
   * tDSTAR or tAMPER; the operand is optional, so anonymous forms such as `f(*)` parse.
   */
  private boolean parseCallArg() {
    PsiBuilder.Marker m = b.mark();
    IElementType t = b.getTokenType();
    if (t == tDOT3 && (b.lookAhead(1) == tRPAREN || b.lookAhead(1) == tCOMMA)) {
      advance();
      done(m, FORWARD_ARGS);
      return true;
    }
    if (SPLATS.contains(t) || DOUBLE_SPLATS.contains(t) || BLOCK_PASSES.contains(t)) {
      IElementType type = SPLATS.contains(t) ? ARRAY_TO_ARGS : DOUBLE_SPLATS.contains(t) ? Ruby19ElementTypes.HASH_TO_ARGS : ARG_TO_BLOCK;
      b.remapCurrentToken(type == ARRAY_TO_ARGS ? tSTAR : type == ARG_TO_BLOCK ? tAMPER : tDSTAR);
      advance();
      if (!is(tCOMMA) && !is(tRPAREN) && !is(tRBRACK) && !b.isNewLineBefore()) parseTernary();
      done(m, type);
      return true;
    }
    m.drop();
    return parseAssocOrValue(true);
  }

  /** `key: value`, `key => value`, `**h`, or (if allowed) a plain value. */
  private boolean parseAssocOrValue(boolean plainAllowed) {
    PsiBuilder.Marker m = b.mark();
    if (DOUBLE_SPLATS.contains(b.getTokenType())) {
      b.remapCurrentToken(tDSTAR);
      advance();
      if (!parseTernary()) b.error("Expression expected");
      done(m, Ruby19ElementTypes.HASH_TO_ARGS);
      return true;
    }
    // A label, or a quoted string followed by LABEL_COLON, becomes the ASSOC_KEY; the second
    // advance takes the colon. The value may be left out when a comma, closer or line break
    // follows, which gives shorthand pairs such as `{x:, y:}`.
    if (isLabel() || is(STRING_BEGINS) && isStringLabel()) {
      PsiBuilder.Marker key = b.mark();
      if (is(STRING_BEGINS)) parseString();
      else advance();
      done(key, Ruby19ElementTypes.ASSOC_KEY);
      advance();
      if (!is(tCOMMA) && !is(CLOSERS) && !b.isNewLineBefore()) {
        if (!parseExpression(false)) b.error("Expression expected");
      }
      done(m, ASSOC);
      return true;
    }
    if (!parseExpression(false)) {
      m.drop();
      return false;
    }
    // Otherwise an expression followed by `=>` becomes the key. In a hash literal plainAllowed is
    // false, so `{1}` is reported once but the value is kept without an ASSOC node.
    if (is(tASSOC)) {
      advance();
      if (!parseExpression(false)) b.error("Expression expected");
      done(m, ASSOC);
      return true;
    }
    if (!plainAllowed) {
      b.error("'=>' expected");
    }
    m.drop();
    return true;
  }

  /** A string right before a label colon: `"key": value`. */
  private boolean isStringLabel() {
    // Every token from just past the string start up to tSTRING_END must be in STRING_PARTS, and
    // LABEL_COLON must follow the end; the scan answers false at end of input or after 199 tokens.
    for (int i = 1; i < 200; i++) {
      IElementType t = b.lookAhead(i);
      if (t == null) return false;
      if (t == tSTRING_END) return b.lookAhead(i + 1) == LABEL_COLON;
      if (!STRING_PARTS.contains(t)) return false;
    }
    return false;
  }

  /** The name after `.` or `::`: IDENTIFIER, FID, CONSTANT, or OP for an operator. */
  private void parseMethodName() {
    // myLastName is set before any check, so even a bad name is recorded. Keywords are accepted,
    // so `x.class` yields IDENTIFIER, and `[` followed by `]` is taken as one two-token operator
    // name marked OP.
    PsiBuilder.Marker m = b.mark();
    IElementType t = b.getTokenType();
    myLastName = b.getTokenText();
    if (t == tCONSTANT || t == tFID || t == tIDENTIFIER || KEYWORDS.contains(t)) {
      advance();
      done(m, t == tCONSTANT ? CONSTANT : t == tFID ? FID : IDENTIFIER);
    }
    else if (OPERATOR_NAMES.contains(t) || LBRACKS.contains(t) && b.lookAhead(1) == tRBRACK) {
      advance();
      if (LBRACKS.contains(t)) advance();
      done(m, OP);
    }
    else {
      m.drop();
      b.error("Method name expected");
    }
  }

  // ---------------------------------------------------------------- primaries

  /** Parses one primary expression and returns its (done) marker, or null with nothing taken. */
  @Nullable
  private PsiBuilder.Marker parsePrimary() {
    // Every branch that returns a marker has taken at least one token and finished its node;
    // myLastLocal is cleared first so it stays true only for a bare local identifier.
    IElementType t = b.getTokenType();
    if (t == null) return null;
    PsiBuilder.Marker m = b.mark();
    String text = b.getTokenText();
    myLastLocal = false;
    if (t == tIDENTIFIER) {
      advance();
      // The local check runs before anything else; a local becomes a call only before a plain
      // argument, so after `x = 1`, `x [0]` indexes while `foo [0]` with foo unknown is a command
      // call.
      boolean local = myLocals.contains(text);
      done(m, IDENTIFIER);
      myLastName = text;
      myLastLocal = local;
      PsiBuilder.Marker result = parseCallTail(m, !local || isPlainArgStart());
      // A call built from the name is no longer a bare local, so indexing rules for locals stop
      // applying.
      if (result != m) myLastLocal = false;
      return result;
    }
    if (t == tFID) {
      advance();
      return parseCallTail(done(m, FID), true);
    }
    // A constant becomes a command call only before a plain argument or a spaced regexp start, so
    // `Foo [1]` indexes the constant.
    if (t == tCONSTANT) {
      advance();
      done(m, CONSTANT);
      myLastName = text;
      return parseCallTail(m, isPlainArgStart() || isCommandArgStart() && is(tREGEXP_BEG));
    }
    // PSEUDO_CONSTANTS become PSEUDO_CONSTANT, other simple tokens take their type from
    // SIMPLE_PRIMARIES; myLastName keeps the text so canTakeBlock can tell `super` apart.
    IElementType simple = PSEUDO_CONSTANTS.contains(t) ? PSEUDO_CONSTANT : SIMPLE_PRIMARIES.get(t);
    if (simple != null) {
      advance();
      myLastName = text;
      // `super` with glued parentheses or command arguments becomes a CALL; bare `super` stays a
      // simple node that can still take a block.
      if (t == kSUPER && (is(LPARENS) && !b.isSpaceBefore() || isCommandArgStart())) {
        if (is(LPARENS)) {
          advance();
          parseCallArgs(tRPAREN);
          expect(tRPAREN, "')'");
        }
        else {
          parseCommandArgs();
        }
        return done(m, CALL);
      }
      return done(m, simple);
    }
    // A minus directly before a number is folded into the literal unless `**` follows, so `-1` is
    // one INTEGER node covering both tokens.
    if (NUMBERS.contains(t) || (t == tMINUS || t == tUMINUS) && NUMBERS.contains(b.lookAhead(1)) && b.lookAhead(2) != tPOW) {
      if (!NUMBERS.contains(t)) advance();
      IElementType number = b.getTokenType();
      advance();
      // An identifier glued to the number is taken into the same node; FLOAT is chosen only for
      // tFLOAT, every other number type gives INTEGER.
      if (is(tIDENTIFIER) && !b.isSpaceBefore()) advance();
      return done(m, number == tFLOAT ? FLOAT : INTEGER);
    }
    // No marker is used here because parseStrings builds its own nodes and may join adjacent
    // literals.
    if (STRING_BEGINS.contains(t)) {
      m.drop();
      return parseStrings();
    }
    if (t == tCHARACTER) {
      advance();
      return done(m, Ruby19ElementTypes.ONE_CHARACTER_STRING);
    }
    if (t == tHEREDOC_ID) {
      advance();
      return done(m, HEREDOC_ID);
    }
    // After the symbol start a string gives a quoted symbol; otherwise any one token glued to it
    // becomes the FNAME, so operator symbols parse too. A space after it is reported, yet the
    // SYMBOL node is still closed.
    if (t == tSYMBEG) {
      advance();
      if (is(STRING_BEGINS)) parseStrings();
      else if (!b.eof() && !b.isSpaceBefore()) {
        PsiBuilder.Marker name = b.mark();
        advance();
        done(name, FNAME);
      }
      else b.error("Symbol name expected");
      return done(m, SYMBOL);
    }
    // Array elements may be splats or pairs such as `[a: 1]`; enter(1) makes `]` awaited inside. A
    // trailing comma is accepted and `[]` gets no list node.
    if (LBRACKS.contains(t)) {
      advance();
      int state = enter(1);
      PsiBuilder.Marker list = b.mark();
      boolean any = false;
      while (!is(tRBRACK) && !b.eof()) {
        if (!(is(SPLATS) ? parseListItem(false) : parseAssocOrValue(true))) break;
        any = true;
        if (!eat(tCOMMA)) break;
      }
      if (any) done(list, LIST_OF_EXPRESSIONS);
      else list.drop();
      leave(state);
      expect(tRBRACK, "']'");
      return done(m, ARRAY);
    }
    // Each hash element must be a pair or a double splat; a bad element ends the loop with an
    // error, and `}` is still expected. The pairs sit directly in ASSOC_LIST with no list node.
    if (LBRACES.contains(t)) {
      advance();
      int state = enter(2);
      while (!is(tRBRACE) && !b.eof()) {
        if (!parseAssocOrValue(false)) {
          b.error("Hash element expected");
          break;
        }
        if (!eat(tCOMMA)) break;
      }
      leave(state);
      expect(tRBRACE, "'}'");
      return done(m, ASSOC_LIST);
    }
    // Parentheses hold statements separated by `;` or line breaks: two or more are wrapped in
    // COMPOUND_STATEMENT, a single one sits directly in the GROUPED_EXPRESSION, and `()` is an
    // empty group. Anything else on the same line after a statement ends the loop, and then `)` is
    // reported as expected.
    if (LPARENS.contains(t)) {
      advance();
      PsiBuilder.Marker inner = b.mark();
      int statements = 0;
      int state = enter(0);
      while (!is(tRPAREN) && !b.eof()) {
        if (eat(tSEMICOLON)) continue;
        if (!parseStatement()) break;
        statements++;
        if (!is(tSEMICOLON) && !b.isNewLineBefore()) break;
      }
      leave(state);
      if (statements > 1) done(inner, COMPOUND_STATEMENT);
      else inner.drop();
      expect(tRPAREN, "')'");
      return done(m, GROUPED_EXPRESSION);
    }
    // A leading `::` makes a top-level constant reference such as `::Foo`.
    if (t == tCOLON2 || t == tCOLON3) {
      advance();
      parseMethodName();
      return done(m, TOP_CONST_REF);
    }
    if (t == tLAMBDA) {
      advance();
      parseLambda();
      return done(m, Ruby19ElementTypes.LAMBDA);
    }
    // Anything else is tried as a keyword construct, which gives null without taking tokens when
    // no keyword matches.
    m.drop();
    return parseKeywordPrimary(t);
  }

  @Nullable
  private PsiBuilder.Marker parseKeywordPrimary(IElementType t) {
    // def, class and module, `class << obj` included, open an empty local scope, so names of the
    // enclosing body do not count as locals inside; finally restores the outer set on every exit.
    Set<String> locals = myLocals;
    if (t == kDEF || t == kCLASS || t == kMODULE) myLocals = new HashSet<>();
    try {
      return parseKeywordPrimary(t, b.mark());
    }
    finally {
      myLocals = locals;
    }
  }

  @Nullable
  private PsiBuilder.Marker parseKeywordPrimary(IElementType t, PsiBuilder.Marker m) {
    // `return`, `break`, `next` and `yield` take arguments only on the same line, when a bracket,
    // a command argument start or an expression start glued to the keyword follows. A glued
    // `yield(` becomes YIELD_CALL; yield arguments are read with myNoDo set, the others leave `do`
    // free inside.
    if (t == kRETURN || t == kBREAK || t == kNEXT || t == kYIELD) {
      advance();
      boolean call = t == kYIELD && is(LPARENS) && !b.isSpaceBefore();
      if (call) {
        advance();
        parseCallArgs(tRPAREN);
        expect(tRPAREN, "')'");
      }
      else if (!b.isNewLineBefore() && (is(LPARENS) || is(LBRACKS) || is(LBRACES) || isCommandArgStart() || !b.isSpaceBefore() && is(EXPR_START))) {
        parseCommandArgs(t == kYIELD);
      }
      return done(m, t == kRETURN ? RETURN_STATEMENT : t == kBREAK ? BREAK_STATEMENT : t == kNEXT ? NEXT_STATEMENT
                                                                                 : call ? YIELD_CALL : YIELD_STATEMENT);
    }
    if (t == kREDO || t == kRETRY) {
      advance();
      return done(m, t == kREDO ? REDO_STATEMENT : RETRY_STATEMENT);
    }
    // `class << obj` gives OBJECT_CLASS with the object in CLASS_OBJECT; otherwise the name is a
    // NAME node and an optional `< expr` is wrapped as SUPER_CLASS.
    if (t == kCLASS) {
      advance();
      if (is(tLSHFT)) {
        advance();
        PsiBuilder.Marker object = b.mark();
        if (!parseExpression(false)) b.error("Expression expected");
        done(object, CLASS_OBJECT);
        parseBodyAndEnd();
        return done(m, OBJECT_CLASS);
      }
      parseConstantName();
      if (is(tLT)) {
        advance();
        PsiBuilder.Marker superClass = b.mark();
        if (!parseExpression(false)) b.error("Superclass expected");
        done(superClass, SUPER_CLASS);
      }
      parseBodyAndEnd();
      return done(m, CLASS);
    }
    if (t == kMODULE) {
      advance();
      parseConstantName();
      parseBodyAndEnd();
      return done(m, MODULE);
    }
    if (t == kDEF) {
      advance();
      return done(m, parseMethod());
    }
    // Only `if` reads `elsif` clauses; each condition may be followed by `then`, and each body
    // runs to where parseCompound stops.
    if (t == kIF || t == kUNLESS) {
      advance();
      parseCondition(false);
      eat(kTHEN);
      parseCompound(false);
      while (t == kIF && is(kELSIF)) {
        PsiBuilder.Marker elsif = b.mark();
        advance();
        parseCondition(false);
        eat(kTHEN);
        parseCompound(false);
        done(elsif, ELSIF_BLOCK);
      }
      parseElse();
      expect(kEND, "'end'");
      return done(m, t == kIF ? IF_STATEMENT : UNLESS_STATEMENT);
    }
    // The condition is read with myNoDo set, so an optional DOS token after it belongs to the loop
    // and not to a call in the condition.
    if (t == kWHILE || t == kUNTIL) {
      advance();
      parseCondition(true);
      b.compareAndEat(DOS);
      parseCompound(false);
      expect(kEND, "'end'");
      return done(m, t == kWHILE ? WHILE_STATEMENT : UNTIL_STATEMENT);
    }
    // for targets use parseLhsItem, so they become locals, and two or more get a
    // LIST_OF_EXPRESSIONS. The collection after `in` is read with myNoDo set, for the same reason
    // as loop conditions.
    if (t == kFOR) {
      advance();
      PsiBuilder.Marker list = b.mark();
      int count = 0;
      do {
        if (!parseLhsItem()) break;
        count++;
      }
      while (eat(tCOMMA));
      if (count > 1) done(list, LIST_OF_EXPRESSIONS);
      else list.drop();
      expect(kIN, "'in'");
      boolean old = myNoDo;
      myNoDo = true;
      if (!parseExprStatement()) b.error("Expression expected");
      myNoDo = old;
      b.compareAndEat(DOS);
      parseCompound(false);
      expect(kEND, "'end'");
      return done(m, FOR_STATEMENT);
    }
    // The subject is optional and must be on the `case` line, and `;` before the first clause is
    // skipped. `in` clauses take a guarded pattern; `when` clauses take one or more list items,
    // splats included, with two or more wrapped in a list.
    if (t == kCASE) {
      advance();
      if (!b.isNewLineBefore() && !is(kWHEN) && !is(kIN)) parseExprStatement();
      while (eat(tSEMICOLON)) ;
      while (is(kWHEN) || is(kIN)) {
        PsiBuilder.Marker clause = b.mark();
        boolean in = is(kIN);
        advance();
        if (in) {
          parseGuardedPattern(true);
        }
        else {
          PsiBuilder.Marker list = b.mark();
          int count = 0;
          do {
            if (!parseListItem(false)) {
              b.error("Expression expected");
              break;
            }
            count++;
          }
          while (eat(tCOMMA));
          if (count > 1) done(list, LIST_OF_EXPRESSIONS);
          else list.drop();
        }
        eat(kTHEN);
        parseCompound(false);
        done(clause, in ? IN_CASE : WHEN_CASE);
      }
      parseElse();
      expect(kEND, "'end'");
      return done(m, CASE_STATEMENT);
    }
    if (t == kBEGIN) {
      advance();
      parseBodyAndEnd();
      return done(m, BEGIN_END_BLOCK_STATEMENT);
    }
    // The block after BEGIN or END must open with a brace; without it only the error is left
    // inside the node.
    if (t == klBEGIN || t == klEND) {
      advance();
      if (expect(LBRACES, "'{'")) parseBraceBody();
      return done(m, t == klBEGIN ? LBEGIN_STATEMENT : LEND_STATEMENT);
    }
    // `alias` reads at most two names, the second only on the same line; `undef` reads a comma
    // list wrapped in LIST_OF_EXPRESSIONS. A name that fails to parse ends either loop.
    if (t == kALIAS || t == kUNDEF) {
      advance();
      PsiBuilder.Marker list = t == kUNDEF ? b.mark() : null;
      int count = 0;
      do {
        if (!parseFName()) break;
        count++;
      }
      while ((t == kUNDEF || count < 2) && (t == kUNDEF ? eat(tCOMMA) : !b.isNewLineBefore()));
      if (list != null) done(list, LIST_OF_EXPRESSIONS);
      return done(m, t == kALIAS ? ALIAS_STATEMENT : UNDEF_STATEMENT);
    }
    m.drop();
    return null;
  }

  /** A method name in `alias`/`undef`: a symbol, a global, or a bare name. */
  private boolean parseFName() {
    // A symbol goes through parsePrimary and a global becomes GLOBAL. Otherwise every token glued
    // together up to a space, `(`, `;` or `,` forms one FNAME, so a name lexed as several tokens
    // stays whole.
    if (is(tSYMBEG)) return parsePrimary() != null;
    PsiBuilder.Marker m = b.mark();
    if (is(tGVAR)) {
      advance();
      done(m, GLOBAL);
      return true;
    }
    if (b.eof() || is(tSEMICOLON)) {
      m.drop();
      b.error("Method name expected");
      return false;
    }
    advance();
    while (!b.eof() && !b.isSpaceBefore() && !is(LPARENS) && !is(tSEMICOLON) && !is(tCOMMA)) advance();
    done(m, FNAME);
    return true;
  }

  private void parseElse() {
    if (is(kELSE)) {
      PsiBuilder.Marker m = b.mark();
      advance();
      parseCompound(false);
      done(m, ELSE_BLOCK);
    }
  }

  /** `A`, `A::B`, `::A` inside a NAME. */
  private void parseConstantName() {
    // NAME wraps the whole path; each glued `::` wraps what came before in a COLON_REFERENCE, so
    // `A::B::C` nests as (A::B)::C. A constant on a line after the keyword is rejected.
    PsiBuilder.Marker name = b.mark();
    PsiBuilder.Marker m = b.mark();
    if (is(tCOLON2) || is(tCOLON3)) {
      advance();
      parseMethodName();
      done(m, TOP_CONST_REF);
    }
    else if (is(tCONSTANT) && !b.isNewLineBefore()) {
      advance();
      done(m, CONSTANT);
    }
    else {
      m.drop();
      name.drop();
      b.error("Class name expected");
      return;
    }
    while (is(tCOLON2) && !b.isSpaceBefore()) {
      m = m.precede();
      advance();
      parseMethodName();
      done(m, COLON_REFERENCE);
    }
    done(name, NAME);
  }

  /** The statements then `}`. */
  private void parseBraceBody() {
    // enter(2) makes `}` awaited so the inner compound stops at it, and frees `do` and `|` inside
    // the body.
    int state = enter(2);
    parseCompound(false);
    leave(state);
    expect(tRBRACE, "'}'");
  }

  /** BODY_STATEMENT then `end`. */
  private void parseBodyAndEnd() {
    parseBody();
    expect(kEND, "'end'");
  }

  /**
   * Clauses are read only in the order body, rescue clauses, else, ensure; a clause out of that
   * order is left for the caller, which then reports its expected `end`.
   */
  private void parseBody() {
    PsiBuilder.Marker body = b.mark();
    parseCompound(false);
    while (is(kRESCUE)) {
      PsiBuilder.Marker rescue = b.mark();
      advance();
      // Exception classes are read only when something other than a line break, `then`, `=>` or
      // `;` follows; two or more get a LIST_OF_EXPRESSIONS, and the target after `=>` becomes a
      // local through parseLhsItem.
      if (!b.isNewLineBefore() && !is(kTHEN) && !is(tASSOC) && !is(tSEMICOLON)) {
        PsiBuilder.Marker list = b.mark();
        int count = 0;
        do {
          if (!parseListItem(false)) break;
          count++;
        }
        while (eat(tCOMMA));
        if (count > 1) done(list, LIST_OF_EXPRESSIONS);
        else list.drop();
      }
      if (eat(tASSOC)) parseLhsItem();
      eat(kTHEN);
      parseCompound(false);
      done(rescue, RESCUE_BLOCK);
    }
    parseElse();
    if (is(kENSURE)) {
      PsiBuilder.Marker ensure = b.mark();
      advance();
      parseCompound(false);
      done(ensure, ENSURE_BLOCK);
    }
    done(body, BODY_STATEMENT);
  }

  /** After `def`: name, parameters, body; gives METHOD or SINGLETON_METHOD. */
  private IElementType parseMethod() {
    // The receiver, its separator and the method name all go into one NAME node.
    PsiBuilder.Marker name = b.mark();
    boolean singleton = false;
    IElementType next = b.lookAhead(1);
    // A `.` or `::` glued to the first token marks a singleton method such as `def self.foo`; the
    // receiver is parsed as a primary into CLASS_OBJECT and the separator is taken. `def
    // (expr).foo` works the same through a grouped primary and a required `.`.
    if ((next == tDOT || next == tCOLON2) && !b.isSpaceAfter()) {
      PsiBuilder.Marker object = b.mark();
      parsePrimary();
      done(object, CLASS_OBJECT);
      advance();
      singleton = true;
    }
    else if (is(LPARENS)) {
      PsiBuilder.Marker object = b.mark();
      parsePrimary();
      done(object, CLASS_OBJECT);
      expect(tDOT, "'.'");
      singleton = true;
    }
    PsiBuilder.Marker fname = b.mark();
    // The name is every token glued together up to a space, `(`, `;` or `.`, so a name lexed as
    // several tokens still forms one FNAME.
    if (b.eof() || is(tSEMICOLON)) {
      fname.drop();
      b.error("Method name expected");
    }
    else {
      advance();
      while (!b.eof() && !b.isSpaceBefore() && !is(LPARENS) && !is(tSEMICOLON) && !is(tDOT)) advance();
      done(fname, FNAME);
    }
    done(name, NAME);
    // Parameters are parenthesised only when `(` is on the def line; otherwise they run bare to
    // the end of the line.
    if (is(LPARENS) && !b.isNewLineBefore()) {
      advance();
      parseParameters(tRPAREN, FUNCTION_ARGUMENT_LIST);
      expect(tRPAREN, "')'");
    }
    else {
      parseParameters(null, COMMAND_ARGUMENT_LIST);
    }
    // `def foo = expr` has one statement as its body, still wrapped in COMPOUND_STATEMENT and
    // BODY_STATEMENT like a normal body, and takes no `end`.
    if (is(tASSGN)) {
      advance();
      PsiBuilder.Marker body = b.mark();
      PsiBuilder.Marker compound = b.mark();
      if (!parseStatement()) b.error("Expression expected");
      done(compound, COMPOUND_STATEMENT);
      done(body, BODY_STATEMENT);
    }
    else {
      parseBodyAndEnd();
    }
    return singleton ? SINGLETON_METHOD : METHOD;
  }

  // ---------------------------------------------------------------- parameters and blocks

  private void parseParameters(@Nullable IElementType closer, IElementType listType) {
    // myNoPipe is set only for block parameters, so a `|` ends a default value there; myNoDo is
    // always set. Without a closer, parameters are read only when something other than a line
    // break, `;` or `=` follows, so bare `def foo` and `def foo = 1` get an empty list.
    PsiBuilder.Marker list = b.mark();
    boolean noPipe = myNoPipe, noDo = myNoDo;
    myNoPipe = closer == PIPE;
    myNoDo = true;
    if (closer != null || !b.isNewLineBefore() && !is(tSEMICOLON) && !is(tASSGN)) {
      // The loop also stops at `;`, where block-local names follow, and at `{` or a DOS token,
      // where a lambda body follows.
      while (!b.eof() && !is(closer) && !is(tSEMICOLON) && !is(LBRACES) && !is(DOS)) {
        if (!parseParameter()) {
          b.error("Parameter expected");
          break;
        }
        if (!eat(tCOMMA)) break;
      }
    }
    myNoPipe = noPipe;
    myNoDo = noDo;
    done(list, listType);
  }

  /**
   * `...` captures every argument as CAPTURE_ARGUMENT. Splat, double splat and block parameters
   * may be anonymous, or take nil instead of a name.
   */
  private boolean parseParameter() {
    PsiBuilder.Marker m = b.mark();
    IElementType t = b.getTokenType();
    if (t == tDOT3) {
      advance();
      done(m, CAPTURE_ARGUMENT);
      return true;
    }
    if (SPLATS.contains(t) || DOUBLE_SPLATS.contains(t) || BLOCK_PASSES.contains(t)) {
      advance();
      if (is(tIDENTIFIER)) parseIdentifier();
      else if (is(kNIL)) advance();
      done(m, SPLATS.contains(t) ? ARRAY_ARGUMENT : DOUBLE_SPLATS.contains(t) ? HASH_ARGUMENT : BLOCK_ARGUMENT);
      return true;
    }
    // Destructuring such as `(a, (b, *c))` recurses for nested parentheses, and each name inside
    // is registered as a local.
    if (LPARENS.contains(t)) {
      advance();
      PsiBuilder.Marker list = b.mark();
      while (!is(tRPAREN) && !b.eof()) {
        if (is(SPLATS)) {
          PsiBuilder.Marker splat = b.mark();
          advance();
          if (is(tIDENTIFIER)) parseIdentifier();
          done(splat, TO_ARRAY_VALUE);
        }
        else if (is(LPARENS)) {
          parseParameter();
        }
        else if (!parseIdentifier()) {
          b.error("Parameter expected");
          break;
        }
        if (!eat(tCOMMA)) break;
      }
      done(list, LIST_OF_EXPRESSIONS);
      expect(tRPAREN, "')'");
      done(m, ARGUMENT_DESTRUCTING);
      return true;
    }
    // After the name, LABEL_COLON makes a keyword parameter whose default may be left out before a
    // comma, closer, `|`, `;` or line break; `=` makes an optional positional one whose default
    // goes through parseTernaryBranch, so `b = c = 1` nests.
    if (!is(LABEL_NAMES)) {
      m.drop();
      return false;
    }
    parseIdentifier();
    if (is(LABEL_COLON)) {
      advance();
      if (!is(tCOMMA) && !is(CLOSERS) && !is(PIPE) && !is(tSEMICOLON) && !b.isNewLineBefore()) {
        if (!parseTernary()) b.error("Default value expected");
      }
      done(m, NAMED_ARGUMENT);
    }
    else if (eat(tASSGN)) {
      if (!parseTernaryBranch()) b.error("Default value expected");
      done(m, PREDEFINED_ARGUMENT);
    }
    else {
      done(m, ARGUMENT);
    }
    return true;
  }

  /**
   * Every name accepted here joins myLocals, so parameters, block locals and pattern bindings all
   * make a later `x [1]` an index.
   */
  private boolean parseIdentifier() {
    if (!is(LABEL_NAMES)) return false;
    myLocals.add(b.getTokenText());
    PsiBuilder.Marker m = b.mark();
    advance();
    done(m, IDENTIFIER);
    return true;
  }

  /** `{ |params| body }` or `do |params| body end`. */
  private void parseCodeBlock() {
    PsiBuilder.Marker m = b.mark();
    boolean brace = is(LBRACES);
    advance();
    // `||` comes as one tOR token and gives an empty BLOCK_ARGUMENT_LIST. Otherwise parameters run
    // to the closing `|`, with block-local names after `;`.
    if (is(PIPE) || is(tOR)) {
      if (eat(tOR)) {
        PsiBuilder.Marker empty = b.mark();
        done(empty, BLOCK_ARGUMENT_LIST);
      }
      else {
        advance();
        parseParameters(PIPE, BLOCK_ARGUMENT_LIST);
        if (is(tSEMICOLON)) {
          PsiBuilder.Marker locals = b.mark();
          advance();
          do parseIdentifier(); while (eat(tCOMMA));
          done(locals, Ruby19ElementTypes.BLOCK_LOCAL_VARIABLES);
        }
        expect(PIPE, "'|'");
      }
    }
    if (brace) parseBraceBody();
    else parseBodyAndEnd();
    done(m, brace ? BRACE_CODE_BLOCK : DO_CODE_BLOCK);
  }

  /** After `->`: parameters, then the block. */
  private void parseLambda() {
    // Parameters may be in parentheses, bare before the body, or absent; the body must be braces
    // or do/end, otherwise the error is reported and no block node is made.
    if (is(LPARENS)) {
      advance();
      parseParameters(tRPAREN, FUNCTION_ARGUMENT_LIST);
      expect(tRPAREN, "')'");
    }
    else if (!is(LBRACES) && !is(DOS)) {
      parseParameters(null, COMMAND_ARGUMENT_LIST);
    }
    if (is(LBRACES) || is(DOS)) {
      PsiBuilder.Marker block = b.mark();
      boolean brace = is(LBRACES);
      advance();
      if (brace) parseBraceBody();
      else parseBodyAndEnd();
      done(block, brace ? BRACE_CODE_BLOCK : DO_CODE_BLOCK);
    }
    else {
      b.error("Lambda body expected");
    }
  }

  // ---------------------------------------------------------------- strings

  /** One literal, or adjacent quoted strings as STRINGS. */
  private PsiBuilder.Marker parseStrings() {
    PsiBuilder.Marker m = parseString();
    // Only plain quoted strings join, as myLast from parseString tells: `"a" "b"` on one line
    // gives STRINGS with two children, while a single literal is returned alone.
    if (myLast == STRING || myLast == NI_STRING) {
      int count = 1;
      PsiBuilder.Marker all = m.precede();
      while (is(QUOTE_BEGINS) && !b.isNewLineBefore()) {
        parseString();
        count++;
      }
      if (count > 1) return done(all, STRINGS);
      all.drop();
    }
    return m;
  }

  /**
   * The node type comes from LITERAL_TYPES for the opening token. Heredoc handling is suspended
   * inside the literal and its previous setting restored afterwards, so a literal inside an
   * interpolation returns the outer state unchanged. The loop takes interpolations and string
   * parts until a string or regexp end; any other token stops it, and the missing end is reported
   * without taking that token.
   */
  private PsiBuilder.Marker parseString() {
    PsiBuilder.Marker m = b.mark();
    IElementType type = LITERAL_TYPES.get(b.getTokenType());
    boolean suspended = b.suspendHeredocs(true);
    advance();
    while (!b.eof() && !is(tSTRING_END) && !is(tREGEXP_END)) {
      if (is(INTERPOLATION_BEGINS)) parseInterpolation();
      else if (is(STRING_PARTS)) advance();
      else break;
    }
    if (!eat(tSTRING_END) && !eat(tREGEXP_END)) b.error("End of string expected");
    b.suspendHeredocs(suspended);
    return done(m, type);
  }

  /**
   * A braced interpolation holds full statements up to tSTRING_DEND; the other form holds one
   * primary, such as a variable.
   */
  private void parseInterpolation() {
    PsiBuilder.Marker m = b.mark();
    boolean braces = is(tSTRING_DBEG);
    advance();
    if (braces) {
      parseCompound(false);
      expect(tSTRING_DEND, "'}'");
    }
    else if (parsePrimary() == null) {
      b.error("Variable expected");
    }
    done(m, EXPR_SUBTITUTION);
  }

  /** A heredoc body, taken where the parser meets it; its end token follows it. */
  private void parseHeredocValue() {
    PsiBuilder.Marker m = b.mark();
    // Everything up to a HEREDOC_ENDS token goes into HEREDOC_VALUE, interpolations included; the
    // end token, when present, is taken outside the node.
    while (!b.eof() && !is(HEREDOC_ENDS)) {
      if (is(INTERPOLATION_BEGINS)) parseInterpolation();
      else advance();
    }
    done(m, HEREDOC_VALUE);
    b.compareAndEat(HEREDOC_ENDS);
  }

  // ---------------------------------------------------------------- patterns

  /** A top-level pattern, then an `if`/`unless` guard when `guards`. */
  private void parseGuardedPattern(boolean guards) {
    PsiBuilder.Marker m = b.mark();
    parseTopPattern();
    // Guards are read only for `case ... in` clauses; the keyword is retyped to its modifier form,
    // and its condition wraps the pattern in P_IF_GUARD or P_UNLESS_GUARD.
    if (guards && !b.isNewLineBefore() && (is(kIF) || is(kIF_MOD) || is(kUNLESS) || is(kUNLESS_MOD))) {
      boolean unless = is(kUNLESS) || is(kUNLESS_MOD);
      b.remapCurrentToken(unless ? kUNLESS_MOD : kIF_MOD);
      advance();
      parseCondition(false);
      done(m, unless ? P_UNLESS_GUARD : P_IF_GUARD);
    }
    else {
      m.drop();
    }
  }

  /**
   * myNoPipe is set so `|` separates alternatives. Without brackets, a label or `**` starts a hash
   * pattern such as `in a:, **rest`, and a comma after the first item makes an array pattern such
   * as `in x, *rest`; both stop at a line break or `then`.
   */
  private void parseTopPattern() {
    boolean noPipe = myNoPipe;
    myNoPipe = true;
    PsiBuilder.Marker m = b.mark();
    if (isLabel() || is(DOUBLE_SPLATS)) {
      parseHashPatternItems(null);
      done(m, P_HASH_PATTERN);
    }
    else if (!parsePatternAlternatives()) {
      m.drop();
      b.error("Pattern expected");
    }
    else if (is(tCOMMA)) {
      while (eat(tCOMMA) && !b.isNewLineBefore() && !is(kTHEN)) {
        if (!parsePatternAlternatives()) break;
      }
      done(m, P_ARRAY_PATTERN);
    }
    else {
      m.drop();
    }
    myNoPipe = noPipe;
  }

  /**
   * `1 | 2 => x` gives P_VARIABLE_BIND around P_ALTERNATIVES; each `=> name` wraps the result so
   * far and registers the name as a local.
   */
  private boolean parsePatternAlternatives() {
    PsiBuilder.Marker m = b.mark();
    if (!parsePattern()) {
      m.drop();
      return false;
    }
    if (is(PIPE)) {
      while (eat(PIPE)) {
        if (!parsePattern()) b.error("Pattern expected");
      }
      done(m, P_ALTERNATIVES);
      m = m.precede();
    }
    while (is(tASSOC)) {
      advance();
      if (!parseIdentifier()) b.error("Variable expected");
      done(m, P_VARIABLE_BIND);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  /**
   * A splat with an optional name captures the rest of an array pattern, and `[...]` or `{...}`
   * open nested array and hash patterns.
   */
  private boolean parsePattern() {
    PsiBuilder.Marker m = b.mark();
    if (is(SPLATS)) {
      advance();
      parseIdentifier();
      done(m, TO_ARRAY_VALUE);
      return true;
    }
    if (is(LBRACKS)) {
      advance();
      parseArrayPatternItems(tRBRACK);
      expect(tRBRACK, "']'");
      done(m, P_ARRAY_PATTERN);
      return true;
    }
    if (is(LBRACES)) {
      advance();
      parseHashPatternItems(tRBRACE);
      expect(tRBRACE, "'}'");
      done(m, P_HASH_PATTERN);
      return true;
    }
    // tXOR before a parenthesis gives P_EXPR_REF, before a variable P_VAR_REF; the operand is read
    // with parsePrimary.
    if (is(tXOR)) {
      advance();
      boolean group = is(LPARENS);
      if (group || is(VARIABLES)) parsePrimary();
      else b.error("Variable expected");
      done(m, group ? P_EXPR_REF : P_VAR_REF);
      return true;
    }
    // A bare identifier not followed by `.` binds a new local; with a dot it falls through to a
    // value pattern.
    if (is(tIDENTIFIER) && b.lookAhead(1) != tDOT) {
      m.drop();
      return parseIdentifier();
    }
    // A constant path with glued `::` segments may be followed by a glued `(` or `[` holding a
    // hash pattern, when the first item is a label or `**`, or otherwise an array pattern. A range
    // operator instead makes a range pattern; with neither the constant is the pattern itself.
    if (is(tCONSTANT) || is(tCOLON3) || is(tCOLON2)) {
      PsiBuilder.Marker constant = b.mark();
      boolean top = !is(tCONSTANT);
      advance();
      if (top) parseMethodName();
      done(constant, top ? TOP_CONST_REF : CONSTANT);
      while (is(tCOLON2) && !b.isSpaceBefore()) {
        constant = constant.precede();
        advance();
        parseMethodName();
        done(constant, COLON_REFERENCE);
      }
      if ((is(LPARENS) || is(LBRACKS)) && !b.isSpaceBefore()) {
        IElementType closer = is(LPARENS) ? tRPAREN : tRBRACK;
        advance();
        boolean hash = isLabel() || is(DOUBLE_SPLATS);
        if (hash) parseHashPatternItems(closer);
        else parseArrayPatternItems(closer);
        expect(closer, "closing bracket");
        done(m, hash ? P_HASH_PATTERN : P_ARRAY_PATTERN);
        return true;
      }
      if (is(RANGES)) {
        advance();
        if (!b.isNewLineBefore() && is(EXPR_START)) parseBinary(0);
        done(m, RANGE_EXPRESSION);
        return true;
      }
      m.drop();
      return true;
    }
    // Anything else is a value pattern parsed as a range, so literals and `1..5` are accepted.
    m.drop();
    return parseRange();
  }

  private void parseArrayPatternItems(IElementType closer) {
    boolean noPipe = myNoPipe;
    myNoPipe = true;
    while (!is(closer) && !b.eof()) {
      if (!parsePatternAlternatives()) {
        b.error("Pattern expected");
        break;
      }
      if (!eat(tCOMMA)) break;
    }
    myNoPipe = noPipe;
  }

  /**
   * With no closer the items end at a line break or `then`. A key with no pattern after it, as in
   * `{name:}`, binds the name as a local, and the value is also skipped before `if` or `unless` so
   * a guard can follow.
   */
  private void parseHashPatternItems(@Nullable IElementType closer) {
    boolean noPipe = myNoPipe;
    myNoPipe = true;
    while (!b.eof() && !is(closer) && !(closer == null && (b.isNewLineBefore() || is(kTHEN)))) {
      PsiBuilder.Marker m = b.mark();
      if (is(DOUBLE_SPLATS)) {
        advance();
        // After `**` a name binds the rest of the hash; when no name follows, nil is taken
        // instead.
        if (!parseIdentifier()) eat(kNIL);
        done(m, Ruby19ElementTypes.HASH_TO_ARGS);
      }
      else if (isLabel() || is(STRING_BEGINS) && isStringLabel()) {
        PsiBuilder.Marker key = b.mark();
        if (is(LABEL_NAMES)) {
          myLocals.add(b.getTokenText());
          advance();
        }
        else {
          parseString();
        }
        done(key, Ruby19ElementTypes.ASSOC_KEY);
        advance();
        if (!is(tCOMMA) && !is(CLOSERS) && !is(kTHEN) && !b.isNewLineBefore() && !is(kIF) && !is(kUNLESS)) {
          if (!parsePatternAlternatives()) b.error("Pattern expected");
        }
        done(m, ASSOC);
      }
      else {
        m.drop();
        b.error("Hash pattern element expected");
        break;
      }
      if (!eat(tCOMMA)) break;
    }
    myNoPipe = noPipe;
  }
}
