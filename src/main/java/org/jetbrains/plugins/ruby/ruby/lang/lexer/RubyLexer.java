/*
 * Tokenizes Ruby text one token per lex call, choosing the handler from the frame on top of
 * myStack: lexCode for code, lexString for strings and regexps, and lexHeredoc for heredoc bodies.
 * Opening a string or `#{` pushes a frame, and the matching closing token pops it. A heredoc frame
 * waits in myPending until the next newline seen in code, when lexSpace moves it onto the stack.
 * Each code token sets its frame's state, and the next token reads that state, for example to
 * choose between division and a regexp for `/`. advance records the last significant token and
 * whether blanks came before it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;

/**
 * Hand-written Ruby lexer. A stack of frames holds code, string and heredoc-body contexts; a code frame knows whether
 * the last token ends an expression, which decides modifiers, unary operators, regexps, symbols, labels and heredocs.
 */
public class RubyLexer extends LexerBase {
  // code states: expression may start / expression ended / after a name that may take command args /
  // after return-like keywords / method name expected / after `.` or `::`
  private static final int BEG = 0, END = 1, ARG = 2, MID = 3, FNAME = 4, DOT = 5;
  /**
   * Frame kinds: code, string or regexp literal, and heredoc body.
   */
  private static final int CODE = 0, STR = 1, HEREDOC = 2;
  /**
   * String sub-kinds: REGEXP takes trailing flag letters into its end token, and WORDS splits its
   * content on blanks into tWORDS_SPACE tokens.
   */
  private static final int PLAIN = 0, REGEXP = 1, WORDS = 2;
  /**
   * Maps keyword text to its token type, filled in the static block.
   */
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  /**
   * Operators that can stand as method names after `:`, after def, or after `.` in a def header.
   * Longer spellings come before their prefixes so the first match is the longest, e.g. `[]=` is
   * tried before `[]` and `<=>` before `<=`.
   */
  private static final String[] OPERATOR_NAMES =
    {"[]=", "[]", "<=>", "===", "==", "=~", "!=", "!~", "**", "+@", "-@", "!@", "~@", "<<", ">>", "<=", ">=",
      "<", ">", "+", "-", "*", "/", "%", "&", "|", "^", "~", "!", "`"};
  /**
   * Parallel to OPERATOR_NAMES: the entry at index k here is the token type for the entry at index
   * k there.
   */
  private static final IElementType[] OPERATOR_TYPES =
    {tASET, tAREF, tCMP, tEQQ, tEQ, tMATCH, tNEQ, tNMATCH, tPOW, tUPLUS, tUMINUS, tEXCLAMATION, tTILDE, tLSHFT, tRSHFT,
      tLEQ, tGEQ, tLT, tGT, tPLUS, tMINUS, tMULT, tDIV, tPERC, tBIT_AND, tBIT_OR, tXOR, tTILDE, tEXCLAMATION, tIDENTIFIER};

  static {
    for (IElementType t : new IElementType[]{kALIAS, kAND, kBEGIN, kBREAK, kCASE, kCLASS, kDEF, kDO, kELSE, kELSIF, kEND,
      kENSURE, kFALSE, kFOR, kIF, kIN, kMODULE, kNEXT, kNIL, kNOT, kOR, kREDO, kRESCUE, kRETRY, kRETURN, kSELF, kSUPER,
      kTHEN, kTRUE, kUNDEF, kUNLESS, kUNTIL, kWHEN, kWHILE, kYIELD, klBEGIN, klEND, kDEFINED, k__FILE__, k__LINE__,
      k__ENCODING__}) {
      // A scanned word is recognized as a keyword only when it equals this toString text.
      KEYWORDS.put(t.toString(), t);
    }
  }

  /**
   * State of one lexing context: code frames use the fields up to interp, while string and heredoc
   * frames use the fields after it.
   */
  private static final class Frame {
    final int kind;
    /**
     * One of BEG, END, ARG, MID, FNAME or DOT; only code frames read it.
     */
    int state = BEG;
    /**
     * Depth of open brackets in this code frame; a `}` at depth 0 in an interpolation frame closes
     * the interpolation.
     */
    int depth;
    /**
     * Depth at which a while, until or for waits for its `do`, which is then read as kDO_COND; -1
     * when nothing waits.
     */
    int condDo = -1;
    /**
     * Depth of the parenthesis right after a def name; its `)` sets the state to BEG; -1 when
     * there is none.
     */
    int defParen = -1;
    /**
     * Names still expected in FNAME state: 2 after alias, 1 after def or undef.
     */
    int fnameLeft;
    /**
     * State taken once all the names are read: ARG after def, END after alias or undef.
     */
    int fnameAfter;
    /**
     * Set from def until its name is read, so in `def self.x` the x after the DOT is still read as
     * a method name.
     */
    boolean defPending;
    /**
     * Depths of `?` still waiting for their `:`, innermost last; a `:` at that depth is the
     * ternary colon rather than a label or a symbol.
     */
    final List<Integer> ternary = new ArrayList<>();
    boolean interp;
    // strings and heredocs
    char term;
    /**
     * Opening delimiter that nests (`(`, `[`, `{`, `<`), or '\0' when the opener and terminator
     * are the same character.
     */
    char open;
    /**
     * Unmatched nesting openers seen in the content; the terminator ends the string only when this
     * count is 0.
     */
    int nest;
    int strKind;
    /**
     * A closing quote may be followed by a label colon, as in `"key": v`; false for backticks.
     */
    boolean label;
    /**
     * Set after tSTRING_DVAR so that the next call lexes the variable itself.
     */
    boolean dvar;
    /**
     * Heredoc only: the indent before the terminator has been emitted, so the next call emits the
     * terminator itself.
     */
    boolean atEnd;
    /**
     * Heredoc terminator id, without quotes.
     */
    String id;
    /**
     * Set when the heredoc was opened with `-` or `~`, so its terminator may be indented.
     */
    boolean indented;
    /**
     * Token emitted for the closing delimiter.
     */
    IElementType endType;

    Frame(int kind) {
      this.kind = kind;
    }
  }

  private CharSequence myBuffer;
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  private final List<Frame> myStack = new ArrayList<>();
  /**
   * Heredoc frames whose opener has been read but whose body starts on the next line, kept in
   * opener order.
   */
  private final List<Frame> myPending = new ArrayList<>();
  /**
   * Whether whitespace or a comment came right before the current token; it is true at the start
   * of the buffer.
   */
  private boolean mySpaceBefore;
  /**
   * Whether the previous significant token can take call parentheses: a name, `.`, `&.`, `::`,
   * `->`, defined?, super, yield, or an operator used as a name.
   */
  private boolean myPrevNameLike;
  /**
   * Set when a string has just closed and may be a label key; only the next lex reads it.
   */
  private boolean myPrevLabelable;
  /**
   * A label name was just emitted, so the next call emits its colon.
   */
  private boolean myPendingLabel;
  /**
   * Set right after the `:` of a symbol, so the next word or operator is read as the symbol's
   * name.
   */
  private boolean mySymbol;
  private IElementType myPrevType;
  /** The last constant began a statement: `Then /re/` passes a regexp to the method named by the constant. */
  private boolean myCommandConstant;
  /**
   * Offset right after a def's method name, so that a `(` at exactly this offset marks the
   * parameter list.
   */
  private int myDefNameEnd = -1;
  /** The current token is an operator used as a method name (`def +`, `:[]`). */
  private boolean myNameMode;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenStart = myTokenEnd = startOffset;
    myStack.clear();
    myPending.clear();
    // Lexing restarts from one base code frame in BEG; initialState is not consulted.
    myStack.add(new Frame(CODE));
    mySpaceBefore = true;
    myPrevNameLike = myPrevLabelable = myPendingLabel = mySymbol = false;
    myPrevType = null;
    myDefNameEnd = -1;
    // Computes the first token so that getTokenType works before any advance.
    lex();
  }

  @Override
  public int getState() {
    // Reports 0 only at a point that can resume from scratch: a single code frame at depth 0 in
    // BEG, with no pending heredoc, symbol or label; every other point reports 1.
    Frame f = myStack.get(0);
    return myStack.size() == 1 && myPending.isEmpty() && f.state == BEG && f.depth == 0 && !mySymbol && !myPendingLabel
           ? 0 : 1;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    IElementType type = myTokenType;
    // Past the end there is nothing to advance.
    if (type == null) return;
    // Whitespace and comments leave myPrevType alone, so later decisions look at the last real
    // token.
    if (type == TokenType.WHITE_SPACE || type == TLINE_COMMENT || type == tBLOCK_COMMENT) {
      mySpaceBefore = true;
    }
    else {
      mySpaceBefore = false;
      myPrevType = type;
    }
    myTokenStart = myTokenEnd;
    lex();
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  // ---------------------------------------------------------------------------------------------------------------

  private char at(int i) {
    // Returns '\0' past the end, so lookahead needs no separate bounds checks.
    return i < myEnd ? myBuffer.charAt(i) : '\0';
  }

  private boolean startsWith(int i, String s) {
    if (i + s.length() > myEnd) return false;
    for (int k = 0; k < s.length(); k++) {
      if (myBuffer.charAt(i + k) != s.charAt(k)) return false;
    }
    return true;
  }

  private boolean isSpace(int i) {
    char c = at(i);
    // The end of the buffer counts as space, so a token at the very end is treated as followed by
    // a blank.
    return i >= myEnd || c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f' || c == '\013';
  }

  private static boolean isIdentStart(char c) {
    // Any non-ASCII character that is not whitespace can start a name.
    return c == '_' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= 0x80 && !Character.isWhitespace(c);
  }

  private static boolean isIdentChar(char c) {
    return isIdentStart(c) || c >= '0' && c <= '9';
  }

  private boolean isLineStart(int i) {
    return i == 0 || at(i - 1) == '\n';
  }

  private Frame top() {
    return myStack.get(myStack.size() - 1);
  }

  private void tok(IElementType type, int end) {
    myTokenType = type;
    myTokenEnd = end;
  }

  private void lex() {
    int pos = myTokenStart;
    // At the end the token type becomes null, which ends lexing.
    if (pos >= myEnd) {
      myTokenType = null;
      myTokenEnd = pos;
      return;
    }
    Frame f = top();
    // The labelable flag lasts only for the one token right after a closed string.
    boolean labelable = myPrevLabelable;
    myPrevLabelable = false;
    if (f.kind == CODE) {
      lexCode(f, pos, labelable);
    }
    else if (f.kind == STR) {
      lexString(f, pos);
    }
    else {
      lexHeredoc(f, pos);
    }
    // Whitespace and comments are skipped so that myPrevNameLike always describes the last real
    // token.
    if (myTokenType != TokenType.WHITE_SPACE && myTokenType != TLINE_COMMENT && myTokenType != tBLOCK_COMMENT) {
      myPrevNameLike = myTokenType == tIDENTIFIER || myTokenType == tCONSTANT || myTokenType == tFID || myTokenType == tAID ||
                       myTokenType == tDOT || myTokenType == tDOTQ || myTokenType == tCOLON2 || myTokenType == tLAMBDA ||
                       myTokenType == kDEFINED || myTokenType == kSUPER || myTokenType == kYIELD ||
                       myNameMode;
    }
    // Name mode lasts for one token only.
    myNameMode = false;
  }

  // ---------------------------------------------------------------------------------------------------------------
  // code

  private void lexCode(Frame f, int pos, boolean labelable) {
    char c = at(pos);
    // lexWord already emitted the name, so now comes the colon, and the value that follows starts
    // an expression.
    if (myPendingLabel) {
      myPendingLabel = false;
      f.state = BEG;
      tok(tLABEL_COLON, pos + 1);
      return;
    }
    if (isLineStart(pos)) {
      // `=begin` counts only at a line start and followed by a blank or the end; the comment runs
      // to the end of the `=end` line, or to the buffer end when no `=end` follows.
      if (c == '=' && startsWith(pos, "=begin") && isSpace(pos + 6)) {
        int i = pos + 6;
        while (true) {
          while (i < myEnd && at(i) != '\n') i++;
          if (i >= myEnd) break;
          i++;
          if (startsWith(i, "=end") && isSpace(i + 4)) {
            while (i < myEnd && at(i) != '\n') i++;
            break;
          }
        }
        tok(tBLOCK_COMMENT, i);
        return;
      }
      // `__END__` alone on its line makes the rest of the buffer one token.
      if (c == '_' && startsWith(pos, "__END__") && (pos + 7 >= myEnd || at(pos + 7) == '\n' || at(pos + 7) == '\r')) {
        tok(tEND_MARKER, myEnd);
        return;
      }
    }
    // A backslash right before a newline is whitespace, which joins the two lines.
    if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f' || c == '\013' || c == '\\' && lineContinuation(pos)) {
      lexSpace(f, pos);
      return;
    }
    if (c == '#') {
      int i = pos;
      while (i < myEnd && at(i) != '\n') i++;
      tok(TLINE_COMMENT, i);
      return;
    }
    if (isIdentStart(c)) {
      lexWord(f, pos);
      return;
    }
    if (c >= '0' && c <= '9') {
      lexNumber(f, pos);
      return;
    }
    // A variable ends an expression, or finishes a name after def.
    if (c == '@' || c == '$') {
      lexVariable(pos);
      afterName(f, END);
      return;
    }
    // After `:`, after def, or after `.` in a def header, operators are method names; e.g. in `def
    // +(o)`, `+` gives tPLUS and afterName moves the state from FNAME to ARG.
    boolean nameMode = mySymbol || f.state == FNAME || f.state == DOT && f.defPending;
    if (nameMode) {
      for (int k = 0; k < OPERATOR_NAMES.length; k++) {
        String op = OPERATOR_NAMES[k];
        if (startsWith(pos, op)) {
          // `[]=` is refused when `=`, `~` or `>` follows, so the loop goes on and `[]` matches
          // instead.
          if (op.equals("[]=") && (at(pos + 3) == '=' || at(pos + 3) == '~' || at(pos + 3) == '>')) continue;
          myNameMode = true;
          tok(OPERATOR_TYPES[k], pos + op.length());
          afterName(f, END);
          return;
        }
      }
    }
    // Punctuation ends any pending symbol start.
    mySymbol = false;
    lexPunctuation(f, pos, c, labelable);
  }

  private boolean lineContinuation(int pos) {
    // A backslash followed by LF or by CR LF.
    return at(pos + 1) == '\n' || at(pos + 1) == '\r' && at(pos + 2) == '\n';
  }

  private void lexSpace(Frame f, int pos) {
    int i = pos;
    while (i < myEnd) {
      char c = at(i);
      if (c == '\\' && lineContinuation(i)) {
        // Skips the backslash plus LF (2 chars) or the backslash plus CR LF (3 chars).
        i += at(i + 1) == '\n' ? 2 : 3;
      }
      else if (c == '\n') {
        i++;
        // A newline ends the statement only after a complete expression or a name, and not when
        // the next line starts with `.`; after an operator, or in BEG, it is plain space.
        if (f.state == END || f.state == ARG || f.state == MID) {
          if (!leadingDot(i)) {
            f.state = BEG;
            endStatement(f);
          }
        }
        // A heredoc body starts after this newline, so its frame is pushed and the whitespace
        // token stops here. With two openers on one line, the second body starts after the newline
        // that follows the first body's terminator.
        if (!myPending.isEmpty()) {
          myStack.add(myPending.remove(0));
          break;
        }
        // Stops before `=begin` or `__END__` so they are lexed at their line start.
        if (at(i) == '=' && startsWith(i, "=begin") || at(i) == '_' && startsWith(i, "__END__")) break;
      }
      else if (c == ' ' || c == '\t' || c == '\r' || c == '\f' || c == '\013') {
        i++;
      }
      else {
        break;
      }
    }
    tok(TokenType.WHITE_SPACE, i);
  }

  /** Whether the next code line starts with `.` or `&.` (a method chain continued from the line before). */
  private boolean leadingDot(int i) {
    while (i < myEnd) {
      char c = at(i);
      if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
        i++;
      }
      else if (c == '#') {
        while (i < myEnd && at(i) != '\n') i++;
      }
      else {
        // `..` is a range rather than a chain; `&.` continues the chain.
        return c == '.' && at(i + 1) != '.' || c == '&' && at(i + 1) == '.';
      }
    }
    return false;
  }

  private static void endStatement(Frame f) {
    // Drops the ternaries and the pending condition `do` opened at this depth or deeper, because
    // ending the statement closes them.
    f.ternary.removeIf(d -> d >= f.depth);
    if (f.condDo >= f.depth) f.condDo = -1;
  }

  private boolean ternaryPending(Frame f) {
    // True when the innermost pending `?` is at the current depth.
    return !f.ternary.isEmpty() && f.ternary.get(f.ternary.size() - 1) == f.depth;
  }

  private void afterName(Frame f, int normalState) {
    // Counts down the expected names: `alias a b` stays in FNAME after a and moves to END after b.
    if (f.state == FNAME || f.state == DOT && f.defPending) {
      if (--f.fnameLeft <= 0) {
        // Records where the def name ends, for the `(` of its parameters.
        if (f.defPending) myDefNameEnd = myTokenEnd;
        f.state = f.fnameAfter;
        f.defPending = false;
      }
      else {
        f.state = FNAME;
      }
    }
    else {
      // A name after `:` completes the symbol, so the expression ends.
      f.state = mySymbol ? END : normalState;
    }
    mySymbol = false;
  }

  private void lexWord(Frame f, int pos) {
    int j = pos + 1;
    while (isIdentChar(at(j))) j++;
    // Takes a trailing `?` or `!` unless a lone `=` follows: `a!=b` reads a and then `!=`, while
    // `a?==b` reads `a?` and then `==`.
    if ((at(j) == '?' || at(j) == '!') && at(j + 1) != '=' ||
        (at(j) == '?' || at(j) == '!') && at(j + 1) == '=' && at(j + 2) == '=') {
      j++;
    }
    String word = myBuffer.subSequence(pos, j).toString();
    char last = word.charAt(word.length() - 1);
    boolean fid = last == '?' || last == '!';
    // A constant is decided by the case of the first code point.
    boolean constant = Character.isUpperCase(word.codePointAt(0));
    IElementType nameType = fid ? tFID : constant ? tCONSTANT : tIDENTIFIER;
    boolean nameMode = mySymbol || f.state == FNAME || f.state == DOT && f.defPending;

    // `r`, `i` or `ri` glued to a number, as in `3r`, become an identifier that ends the
    // expression.
    if (!mySpaceBefore && (myPrevType == tINTEGER || myPrevType == tFLOAT) &&
        (word.equals("r") || word.equals("i") || word.equals("ri"))) {
      tok(tIDENTIFIER, j);
      f.state = END;
      return;
    }
    // label `key:`
    if (at(j) == ':' && at(j + 1) != ':' && !mySymbol && !ternaryPending(f) &&
        (f.state == BEG || f.state == ARG || f.state == MID)) {
      // The name is emitted now and the colon on the next call; `a ? b : c` is excluded by
      // ternaryPending, and `A::B` by the check for a second colon.
      tok(nameType, j);
      myPendingLabel = true;
      return;
    }
    if (nameMode) {
      // In `def self.x` the receiver is read and the state goes to END, so the `.` gives DOT, and
      // defPending keeps x a method name.
      if (f.state == FNAME && !mySymbol && at(j) == '.' && !fid) {
        // receiver of `def self.x` / `def obj.x`
        tok(word.equals("self") ? kSELF : nameType, j);
        f.state = END;
        return;
      }
      // Setter names such as `def value=(v)` or `:x=` become one tAID that includes the `=`; `==`,
      // `=~` and `=>` are left to the operator.
      if (!fid && at(j) == '=' && at(j + 1) != '=' && at(j + 1) != '~' && at(j + 1) != '>' &&
          (mySymbol || at(j + 1) == '(' || f.state == FNAME && at(j + 1) != ' ')) {
        tok(tAID, j + 1);
      }
      else {
        tok(nameType, j);
      }
      afterName(f, END);
      return;
    }
    // After `.` or `::`, keywords are plain method names, as in `x.class`; a constant ends the
    // expression, and other names may take command arguments.
    if (f.state == DOT) {
      tok(nameType, j);
      f.state = constant && !fid ? END : ARG;
      return;
    }
    IElementType kw = KEYWORDS.get(word);
    if (kw == null) {
      tok(nameType, j);
      // Remembered for the regexp check on `/` in lexPunctuation.
      if (constant) myCommandConstant = f.state == BEG;
      f.state = constant && !fid ? END : ARG;
      return;
    }
    // After a complete expression, `if` and its kin become modifiers: `x if y` gives kIF_MOD.
    boolean end = f.state == END || f.state == ARG || f.state == MID;
    if (kw == kIF) kw = end ? kIF_MOD : kIF;
    else if (kw == kUNLESS) kw = end ? kUNLESS_MOD : kUNLESS;
    else if (kw == kWHILE) kw = end ? kWHILE_MOD : kWHILE;
    else if (kw == kUNTIL) kw = end ? kUNTIL_MOD : kUNTIL;
    else if (kw == kRESCUE) kw = end ? kRESCUE_MOD : kRESCUE;
    else if (kw == kDO && f.condDo == f.depth) {
      // A `do` at the depth where while, until or for is waiting belongs to the loop rather than
      // starting a block.
      kw = kDO_COND;
      f.condDo = -1;
    }
    tok(kw, j);
    if (kw == kWHILE || kw == kUNTIL || kw == kFOR) f.condDo = f.depth;
    // def, alias and undef read method names next.
    if (kw == kDEF || kw == kALIAS || kw == kUNDEF) {
      f.state = FNAME;
      f.fnameLeft = kw == kALIAS ? 2 : 1;
      f.fnameAfter = kw == kDEF ? ARG : END;
      f.defPending = kw == kDEF;
    }
    else if (kw == kEND || kw == kSELF || kw == kNIL || kw == kTRUE || kw == kFALSE || kw == kREDO || kw == kRETRY ||
             kw == k__FILE__ || kw == k__LINE__ || kw == k__ENCODING__) {
      f.state = END;
    }
    else if (kw == kSUPER || kw == kYIELD || kw == kDEFINED) {
      f.state = ARG;
    }
    else if (kw == kRETURN || kw == kBREAK || kw == kNEXT) {
      f.state = MID;
    }
    else {
      f.state = BEG;
    }
  }

  private void lexNumber(Frame f, int pos) {
    int i = pos;
    IElementType type = tINTEGER;
    char n = at(pos + 1);
    // With a radix prefix, digits are checked in that radix and `_` may appear anywhere after the
    // prefix.
    if (at(pos) == '0' && (n == 'x' || n == 'X' || n == 'b' || n == 'B' || n == 'o' || n == 'O' || n == 'd' || n == 'D')) {
      int radix = n == 'x' || n == 'X' ? 16 : n == 'b' || n == 'B' ? 2 : n == 'o' || n == 'O' ? 8 : 10;
      i += 2;
      while (Character.digit(at(i), radix) >= 0 || at(i) == '_') i++;
    }
    else {
      while (Character.isDigit(at(i)) || at(i) == '_' && Character.isDigit(at(i + 1))) i++;
      // A dot is a decimal point only when a digit follows, so `1.times` reads as an integer and
      // then a method call.
      if (at(i) == '.' && Character.isDigit(at(i + 1))) {
        type = tFLOAT;
        i++;
        while (Character.isDigit(at(i)) || at(i) == '_' && Character.isDigit(at(i + 1))) i++;
      }
      // The exponent needs a digit, optionally after a sign: `1e5` and `1e-5` are floats, while in
      // `1e` the e is not part of the number.
      if ((at(i) == 'e' || at(i) == 'E') &&
          (Character.isDigit(at(i + 1)) || (at(i + 1) == '-' || at(i + 1) == '+') && Character.isDigit(at(i + 2)))) {
        type = tFLOAT;
        i += 2;
        while (Character.isDigit(at(i)) || at(i) == '_') i++;
      }
    }
    tok(type, i);
    f.state = END;
    mySymbol = false;
  }

  /** `@x`, `@@x`, `$x`, `$1`, `$&`, `$-w`; a lone `@`/`$` is a bad character. */
  private void lexVariable(int pos) {
    char c = at(pos);
    if (c == '@') {
      // A doubled `@` makes a class variable and a single one an instance variable; either way a
      // name character must follow.
      int i = at(pos + 1) == '@' ? pos + 2 : pos + 1;
      if (!isIdentStart(at(i))) {
        tok(TokenType.BAD_CHARACTER, pos + 1);
        return;
      }
      while (isIdentChar(at(i))) i++;
      tok(i - pos > 1 && at(pos + 1) == '@' ? tCVAR : tIVAR, i);
      return;
    }
    char n = at(pos + 1);
    int i;
    if (isIdentStart(n)) {
      i = pos + 2;
      while (isIdentChar(at(i))) i++;
    }
    else if (Character.isDigit(n)) {
      i = pos + 2;
      while (Character.isDigit(at(i))) i++;
    }
    else if (n == '-' && isIdentChar(at(pos + 2))) {
      // `$-w`: the dash plus exactly one character.
      i = pos + 3;
    }
    else if (pos + 1 < myEnd && "~*$?!@/\\;,.=:<>\"&`'+_0".indexOf(n) >= 0) {
      // Special globals of one punctuation character, such as `$!` or `$~`.
      i = pos + 2;
    }
    else {
      tok(TokenType.BAD_CHARACTER, pos + 1);
      return;
    }
    tok(tGVAR, i);
  }

  private boolean dvarStart(int i) {
    char c = at(i);
    // Starts of `@x`, `@@x` or `$x`, as used by `#@x` interpolation.
    return c == '@' && (isIdentStart(at(i + 1)) || at(i + 1) == '@' && isIdentStart(at(i + 2))) ||
           c == '$' && isIdentStart(at(i + 1));
  }

  private void lexPunctuation(Frame f, int pos, char c, boolean labelable) {
    // Whether a blank follows the operator's first character.
    boolean spaceAfter1 = isSpace(pos + 1);
    boolean beg = beg(f, pos + 1);
    char n = at(pos + 1);
    switch (c) {
      case '"', '\'', '`' -> {
        // After def or `.`, a backtick is the backtick method's name rather than a command string.
        if (c == '`' && (f.state == FNAME || f.state == DOT)) {
          op(f, tIDENTIFIER, pos + 1, ARG);
          return;
        }
        Frame s = new Frame(STR);
        s.term = c;
        // Single quotes do not interpolate, and backtick strings cannot be label keys.
        s.interp = c != '\'';
        s.label = c != '`';
        s.endType = tSTRING_END;
        myStack.add(s);
        tok(c == '"' ? tDSTRING_BEG : c == '\'' ? tSTRING_BEG : tXSTRING_BEG, pos + 1);
      }
      case ':' -> {
        if (n == ':') {
          // `::` at an expression start is top-level access (tCOLON3), otherwise scope access;
          // both leave the state at DOT, so the next word is a plain name.
          tok(beg(f, pos + 2) || f.state == FNAME ? tCOLON3 : tCOLON2, pos + 2);
          f.state = DOT;
        }
        else if (labelable && !mySpaceBefore && !ternaryPending(f)) {
          op(f, tLABEL_COLON, pos + 1, BEG);
        }
        else if ((beg || f.state == FNAME || f.state == ARG && mySpaceBefore) && symbolStart(pos + 1)) {
          tok(tSYMBEG, pos + 1);
          mySymbol = n != '"' && n != '\'';
        }
        else {
          // A ternary colon closes the innermost pending `?`.
          if (ternaryPending(f)) f.ternary.remove(f.ternary.size() - 1);
          op(f, tCOLON, pos + 1, BEG);
        }
      }
      case '?' -> {
        // `?a` is a character literal only where an expression starts and no blank follows;
        // otherwise the `?` is a ternary, recorded at this depth.
        int end = beg && !spaceAfter1 ? charLiteralEnd(pos + 1) : -1;
        if (end > 0) {
          op(f, tCHARACTER, end, END);
        }
        else {
          f.ternary.add(f.depth);
          op(f, tQUESTION, pos + 1, BEG);
        }
      }
      case '=' -> {
        if (startsWith(pos, "===")) op(f, tEQQ, pos + 3, BEG);
        else if (n == '=') op(f, tEQ, pos + 2, BEG);
        else if (n == '~') op(f, tMATCH, pos + 2, BEG);
        else if (n == '>') op(f, tASSOC, pos + 2, BEG);
        else op(f, tASSGN, pos + 1, BEG);
      }
      case '!' -> {
        if (n == '=') op(f, tNEQ, pos + 2, BEG);
        else if (n == '~') op(f, tNMATCH, pos + 2, BEG);
        else op(f, tEXCLAMATION, pos + 1, BEG);
      }
      case '<' -> {
        if (startsWith(pos, "<=>")) op(f, tCMP, pos + 3, BEG);
        else if (n == '=') op(f, tLEQ, pos + 2, BEG);
        else if (startsWith(pos, "<<=")) op(f, tOP_ASGN, pos + 3, BEG);
        else if (n == '<') {
          // `<<ID` is a heredoc only where an expression may start, and never right after `class`,
          // so `class << self` stays a shift.
          boolean heredocPossible = (f.state == BEG || f.state == MID || f.state == ARG && mySpaceBefore) && myPrevType != kCLASS;
          // Without a valid id after it, the `<<` is a shift.
          if (!heredocPossible || !lexHeredocId(f, pos)) op(f, tLSHFT, pos + 2, BEG);
        }
        else op(f, tLT, pos + 1, BEG);
      }
      case '>' -> {
        if (n == '=') op(f, tGEQ, pos + 2, BEG);
        else if (startsWith(pos, ">>=")) op(f, tOP_ASGN, pos + 3, BEG);
        else if (n == '>') op(f, tRSHFT, pos + 2, BEG);
        else op(f, tGT, pos + 1, BEG);
      }
      case '+' -> {
        if (n == '=') op(f, tOP_ASGN, pos + 2, BEG);
        else op(f, beg ? tUPLUS : tPLUS, pos + 1, BEG);
      }
      case '-' -> {
        if (n == '=') op(f, tOP_ASGN, pos + 2, BEG);
        else if (n == '>') op(f, tLAMBDA, pos + 2, END);
        else op(f, beg ? tUMINUS : tMINUS, pos + 1, BEG);
      }
      case '*' -> {
        if (startsWith(pos, "**=")) op(f, tOP_ASGN, pos + 3, BEG);
        else if (n == '=') op(f, tOP_ASGN, pos + 2, BEG);
        else if (n == '*') op(f, beg(f, pos + 2) ? tDSTAR : tPOW, pos + 2, BEG);
        else op(f, beg ? tSTAR : tMULT, pos + 1, BEG);
      }
      case '/' -> {
        // A slash becomes a regexp start after a statement-start constant when a blank comes
        // before it, none comes after it, and no `=` follows.
        if (!beg && myPrevType == tCONSTANT && myCommandConstant && mySpaceBefore && !isSpace(pos + 1) && n != '=') beg = true;
        // Even `/=` starts a regexp in BEG or MID, e.g. `x = /=/`.
        if (beg && (n != '=' || f.state == BEG || f.state == MID)) startString(f, REGEXP, '/', '\0', true, tREGEXP_BEG, pos + 1);
        else if (n == '=') op(f, tOP_ASGN, pos + 2, BEG);
        else op(f, tDIV, pos + 1, BEG);
      }
      case '%' -> {
        // A percent literal needs an expression start; otherwise, or when lexPercent refuses, `%`
        // is modulo or `%=`.
        if (!beg || !lexPercent(f, pos)) {
          if (n == '=') op(f, tOP_ASGN, pos + 2, BEG);
          else op(f, tPERC, pos + 1, BEG);
        }
      }
      case '&' -> {
        if (startsWith(pos, "&&=")) op(f, tOP_ASGN, pos + 3, BEG);
        else if (n == '&') op(f, tAND, pos + 2, BEG);
        else if (n == '=') op(f, tOP_ASGN, pos + 2, BEG);
        else if (n == '.' && !beg) op(f, tDOTQ, pos + 2, DOT);
        else op(f, beg ? tAMPER : tBIT_AND, pos + 1, BEG);
      }
      case '|' -> {
        if (startsWith(pos, "||=")) op(f, tOP_ASGN, pos + 3, BEG);
        else if (n == '|') op(f, tOR, pos + 2, BEG);
        else if (n == '=') op(f, tOP_ASGN, pos + 2, BEG);
        else op(f, tBIT_OR, pos + 1, BEG);
      }
      case '^' -> op(f, n == '=' ? tOP_ASGN : tXOR, n == '=' ? pos + 2 : pos + 1, BEG);
      case '~' -> op(f, tTILDE, pos + 1, BEG);
      case '.' -> {
        if (startsWith(pos, "...")) op(f, tDOT3, pos + 3, BEG);
        else if (n == '.') op(f, tDOT2, pos + 2, BEG);
        else op(f, tDOT, pos + 1, DOT);
      }
      case ',' -> op(f, tCOMMA, pos + 1, BEG);
      case ';' -> {
        op(f, tSEMICOLON, pos + 1, BEG);
        endStatement(f);
      }
      case '(' -> {
        // A `(` right after a name with no blank gives call parentheses (tLPAREN); `foo (x)` gives
        // a grouping paren.
        op(f, !mySpaceBefore && myPrevNameLike ? tLPAREN : tLPAREN_GROUP, pos + 1, BEG);
        // Only a paren right after the def name, as in `def f(a)` but not `def f (a)`, is
        // remembered as the parameter list.
        if (pos == myDefNameEnd) f.defParen = f.depth;
        f.depth++;
      }
      case '[' -> {
        // Indexing after a complete expression, or after a name with no blank; `foo [1]` passes an
        // array argument.
        boolean index = f.state == END || f.state == ARG && !mySpaceBefore;
        op(f, index ? tfLBRACK : tLBRACK, pos + 1, BEG);
        f.depth++;
      }
      case '{' -> {
        IElementType p = myPrevType;
        // A brace is a block after a name, `)`, `->`, super or yield in ARG or END state, and
        // after BEGIN or END; otherwise it opens a hash.
        boolean block = (f.state == ARG || f.state == END) &&
                        (p == tIDENTIFIER || p == tFID || p == tCONSTANT || p == tRPAREN || p == tLAMBDA || p == kSUPER ||
                         p == kYIELD) || p == klBEGIN || p == klEND;
        op(f, block ? tLBRACE_BLOCK : tLBRACE, pos + 1, BEG);
        f.depth++;
      }
      case ')', ']', '}' -> {
        // A `}` at depth 0 of an interpolation code frame closes `#{` and pops back to the string.
        if (c == '}' && f.interp && f.depth == 0) {
          tok(tSTRING_DEND, pos + 1);
          myStack.remove(myStack.size() - 1);
          return;
        }
        op(f, c == ')' ? tRPAREN : c == ']' ? tRBRACK : tRBRACE, pos + 1, END);
        if (f.depth > 0) f.depth--;
        // Closing the def's parameter list starts the body, so the state becomes BEG rather than
        // END.
        if (c == ')' && f.defParen == f.depth) {
          f.defParen = -1;
          f.state = BEG;
        }
        // Ternaries and condition `do`s opened inside the closed bracket are dropped.
        f.ternary.removeIf(d -> d > f.depth);
        if (f.condDo > f.depth) f.condDo = -1;
      }
      // A surrogate pair makes one bad-character token.
      default -> tok(TokenType.BAD_CHARACTER, Character.isHighSurrogate(c) && pos + 1 < myEnd ? pos + 2 : pos + 1);
    }
  }

  /** Whether an expression may start at an operator ending at opEnd: at start, or a command argument `foo -x`. */
  private boolean beg(Frame f, int opEnd) {
    // E.g. `a -1` is in ARG state with a blank before and `1` after, so it gives tUMINUS, while `a
    // - 1` gives tMINUS.
    return f.state == BEG || f.state == MID || f.state == ARG && mySpaceBefore && !isSpace(opEnd);
  }

  private void op(Frame f, IElementType type, int end, int state) {
    tok(type, end);
    f.state = state;
  }

  private boolean symbolStart(int i) {
    char c = at(i);
    // After `:`, a symbol may continue with a name, a quote, a variable or an operator name.
    if (isIdentStart(c) || c == '"' || c == '\'' || dvarStart(i) || c == '$' && gvarAt(i)) return true;
    for (String op : OPERATOR_NAMES) {
      if (startsWith(i, op)) return true;
    }
    return false;
  }

  private boolean gvarAt(int i) {
    return i + 1 < myEnd && (Character.isDigit(at(i + 1)) || "~*$?!@/\\;,.=:<>\"&`'+_0-".indexOf(at(i + 1)) >= 0);
  }

  /** End of a `?c` literal starting after the `?`, or -1 when it is no character literal. */
  private int charLiteralEnd(int i) {
    char c = at(i);
    // The read above is harmless past the end because at() returns '\0' there.
    if (i >= myEnd) return -1;
    if (c == '\\') {
      char e = at(i + 1);
      int j = i + 2;
      if (e == 'u') {
        if (at(j) == '{') {
          while (j < myEnd && at(j) != '}' && at(j) != '\n') j++;
          return at(j) == '}' ? j + 1 : -1;
        }
        while (j < i + 6 && Character.digit(at(j), 16) >= 0) j++;
        return j;
      }
      // `\xHH` takes up to two hex digits, and an octal escape up to three digits in all.
      if (e == 'x') {
        while (j < i + 4 && Character.digit(at(j), 16) >= 0) j++;
        return j;
      }
      if (e >= '0' && e <= '7') {
        while (j < i + 4 && at(j) >= '0' && at(j) <= '7') j++;
        return j;
      }
      // `\C-x`, `\M-x` and `\cx` wrap another character literal, whose end they return.
      if ((e == 'C' || e == 'M') && at(i + 2) == '-') return charLiteralEnd(i + 3) > 0 ? charLiteralEnd(i + 3) : -1;
      if (e == 'c') return charLiteralEnd(i + 2);
      // Any other escape takes one character.
      return i + 1 < myEnd ? i + 2 : -1;
    }
    int end = Character.isHighSurrogate(c) ? i + 2 : i + 1;
    // `?ab` is not a literal, because a name character follows the first one.
    return isIdentChar(c) && isIdentChar(at(end)) ? -1 : end;
  }

  private void startString(Frame f, int kind, char term, char open, boolean interp, IElementType type, int end) {
    Frame s = new Frame(STR);
    s.strKind = kind;
    s.term = term;
    s.open = open;
    s.interp = interp;
    s.endType = kind == REGEXP ? tREGEXP_END : tSTRING_END;
    myStack.add(s);
    tok(type, end);
    f.state = BEG;
  }

  /** `%w(`, `%q[`, `%(`, `%r{`, ... ; false when `%` is no literal start here. */
  private boolean lexPercent(Frame f, int pos) {
    char k = at(pos + 1);
    int d = pos + 1;
    if (Character.isLetter(k)) {
      // Letters outside this set do not start a literal.
      if ("qQwWiIrxs".indexOf(k) < 0) return false;
      d++;
    }
    else {
      // `%(...)` with no letter is an interpolating string, like %Q.
      k = 'Q';
    }
    char open = at(d);
    // Refuses an alphanumeric or blank delimiter, and also `%=` without a letter outside BEG,
    // which then stays op-assign.
    if (d >= myEnd || Character.isLetterOrDigit(open) || isSpace(d) || open == '=' && k == 'Q' && d == pos + 1 && f.state != BEG) {
      return false;
    }
    char close = switch (open) {
      case '(' -> ')';
      case '[' -> ']';
      case '{' -> '}';
      case '<' -> '>';
      default -> open;
    };
    // Same-character delimiters such as `|` do not nest.
    if (close == open) open = '\0';
    int kind = k == 'w' || k == 'W' || k == 'i' || k == 'I' ? WORDS : k == 'r' ? REGEXP : PLAIN;
    boolean interp = k == 'Q' || k == 'W' || k == 'I' || k == 'r' || k == 'x';
    IElementType type = switch (k) {
      case 'q', 's' -> tSTRING_BEG;
      case 'w' -> tQWORDS_BEG;
      case 'W' -> tWORDS_BEG;
      case 'i' -> tQSYMBOLS_BEG;
      case 'I' -> tSYMBOLS_BEG;
      case 'r' -> tREGEXP_BEG;
      case 'x' -> tXSTRING_BEG;
      default -> tDSTRING_BEG;
    };
    startString(f, kind, close, open, interp, type, d + 1);
    return true;
  }

  private boolean lexHeredocId(Frame f, int pos) {
    int i = pos + 2;
    // `<<-` and `<<~` allow an indented terminator.
    boolean indented = at(i) == '-' || at(i) == '~';
    if (indented) i++;
    char q = at(i);
    int idStart, idEnd;
    if (q == '\'' || q == '"' || q == '`') {
      idStart = i + 1;
      idEnd = idStart;
      while (idEnd < myEnd && at(idEnd) != q && at(idEnd) != '\n') idEnd++;
      // An unclosed or empty quoted id is not a heredoc.
      if (at(idEnd) != q || idEnd == idStart) return false;
      i = idEnd + 1;
    }
    else {
      if (!isIdentStart(q)) return false;
      idStart = i;
      idEnd = i + 1;
      while (isIdentChar(at(idEnd))) idEnd++;
      i = idEnd;
    }
    Frame h = new Frame(HEREDOC);
    h.id = myBuffer.subSequence(idStart, idEnd).toString();
    h.indented = indented;
    // Only single-quoted ids turn interpolation off.
    h.interp = q != '\'';
    h.endType = indented ? tHEREDOC_INDENTED_END : tHEREDOC_END;
    // The body waits for the next newline, while the rest of the opener line keeps lexing as code.
    myPending.add(h);
    // The heredoc id stands for a value, so the state becomes END.
    op(f, tHEREDOC_ID, i, END);
    return true;
  }

  // ---------------------------------------------------------------------------------------------------------------
  // strings

  private boolean interpolationAt(Frame s, int i) {
    return s.interp && at(i) == '#' && (at(i + 1) == '{' || dvarStart(i + 1));
  }

  /** `#{` or `#@x`: true when a token was made. */
  private boolean lexInterpolation(Frame s, int pos) {
    // This is the second half of `#@x`: the variable that follows tSTRING_DVAR.
    if (s.dvar) {
      s.dvar = false;
      lexVariable(pos);
      return true;
    }
    if (!interpolationAt(s, pos)) return false;
    if (at(pos + 1) == '{') {
      // `#{` pushes a code frame flagged interp, which its depth-0 `}` closes.
      Frame c = new Frame(CODE);
      c.interp = true;
      myStack.add(c);
      tok(tSTRING_DBEG, pos + 2);
    }
    else {
      s.dvar = true;
      tok(tSTRING_DVAR, pos + 1);
    }
    return true;
  }

  private void lexString(Frame s, int pos) {
    if (lexInterpolation(s, pos)) return;
    char c = at(pos);
    if (c == s.term && s.nest == 0) {
      int i = pos + 1;
      // Regexp flags, as in `/x/im`, become part of the end token.
      if (s.strKind == REGEXP) {
        while (Character.isLetter(at(i))) i++;
      }
      tok(s.endType, i);
      myStack.remove(myStack.size() - 1);
      Frame f = top();
      f.state = END;
      // A closed string may be a label key, unless a ternary is pending.
      myPrevLabelable = s.label && !ternaryPending(f);
      return;
    }
    // WORDS literals split their elements on blanks.
    if (s.strKind == WORDS && isSpace(pos)) {
      int i = pos;
      while (i < myEnd && isSpace(i)) i++;
      tok(tWORDS_SPACE, i);
      return;
    }
    int i = pos;
    while (i < myEnd) {
      char ch = at(i);
      if (ch == '\\') {
        // An escape skips two characters, so an escaped terminator does not end the content.
        i = Math.min(i + 2, myEnd);
        continue;
      }
      if (ch == s.term && s.nest == 0 || s.strKind == WORDS && isSpace(i) || interpolationAt(s, i)) break;
      // Nesting: in `%w(a (b) c)` the inner `)` brings nest back to 0 instead of ending the
      // literal.
      if (s.open != '\0' && ch == s.open) s.nest++;
      else if (ch == s.term) s.nest--;
      i++;
    }
    tok(tSTRING_CONTENT, i);
  }

  // ---------------------------------------------------------------------------------------------------------------
  // heredoc bodies

  /** Whether the body's terminating id starts at i and ends its line. */
  private boolean terminatorAt(Frame h, int i) {
    if (!startsWith(i, h.id)) return false;
    int e = i + h.id.length();
    // The terminator must end its line with LF, CR LF or the buffer end.
    return e >= myEnd || at(e) == '\n' || at(e) == '\r' && (e + 1 >= myEnd || at(e + 1) == '\n');
  }

  private int indentEnd(Frame h, int i) {
    // Only `<<-` and `<<~` skip leading blanks before the terminator.
    if (h.indented) {
      while (at(i) == ' ' || at(i) == '\t') i++;
    }
    return i;
  }

  private void lexHeredoc(Frame h, int pos) {
    if (h.atEnd || isLineStart(pos) && terminatorAt(h, indentEnd(h, pos))) {
      int i = indentEnd(h, pos);
      // An indented terminator is emitted first as whitespace; the next call, with atEnd set,
      // emits the end token.
      if (i > pos) {
        h.atEnd = true;
        tok(TokenType.WHITE_SPACE, i);
        return;
      }
      tok(h.endType, pos + h.id.length());
      // Popping returns to the code frame, which continues after the terminator.
      myStack.remove(myStack.size() - 1);
      return;
    }
    if (lexInterpolation(h, pos)) return;
    int i = pos;
    while (i < myEnd) {
      // Content stops at a line where the terminator follows, or at an interpolation.
      if (i > pos && at(i - 1) == '\n' && terminatorAt(h, indentEnd(h, i)) || interpolationAt(h, i)) break;
      i = at(i) == '\\' ? Math.min(i + 2, myEnd) : i + 1;
    }
    tok(tHEREDOC_CONTENT, i);
  }
}
