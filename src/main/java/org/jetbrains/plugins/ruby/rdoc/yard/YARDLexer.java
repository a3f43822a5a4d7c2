/*
 * Turns text into a flat token list as soon as start is called, then serves it through a cursor
 * that callers move with advance and the whitespace-skipping helpers. Each line is split by a
 * routine chosen by its leading tag; the routines share the position, line-end and indent fields.
 * Whatever a routine leaves unread becomes TEXT and WHITESPACE, and each newline gets its own EOL
 * token.
 */
package org.jetbrains.plugins.ruby.rdoc.yard;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import static org.jetbrains.plugins.ruby.rdoc.RDocTokenTypes.*;

/**
 * Splits YARD documentation text (comment markers already removed) into tokens. What a word is depends on the tag
 * that starts its line: the name after {@code @param} is a PARAM_NAME, words in brackets are TYPEs, the rest of the
 * line is TEXT. Tags count only at the start of a line. The tokens cover the text without gaps.
 */
public class YARDLexer {
  private static final Map<String, IElementType> TAGS = Map.ofEntries(
    Map.entry("@param", PARAM), Map.entry("@attr", ATTR), Map.entry("@attr_reader", ATTR), Map.entry("@attr_writer", ATTR),
    Map.entry("@type", TYPE_TAG), Map.entry("@yieldparam", YIELD_PARAM), Map.entry("@yield", YIELD), Map.entry("@return", RETURN),
    Map.entry("@option", OPTION), Map.entry("@overload", OVERLOAD), Map.entry("@!attribute", ATTRIBUTE_DIRECTIVE),
    Map.entry("@!method", METHOD_DIRECTIVE), Map.entry("@!macro", MACRO_DIRECTIVE));

  /**
   * Each token carries its line's indent, so getLastIndent needs no scan back.
   */
  private record Token(IElementType type, int start, int end, int indent) {
  }

  private String myText = "";
  private final List<Token> myTokens = new ArrayList<>();
  private int myIndex;
  // state of the line being split
  private int myPos;
  private int myEnd;
  private int myIndent;

  /**
   * @param plainText true when the text has no PSI behind it
   */
  public YARDLexer(boolean plainText) {
  }

  /**
   * Rebuilds all tokens and rewinds the cursor. For a, newline, b it splits 0 to 1, adds EOL over
   * 1 to 2, then splits 2 to 3; empty text yields no tokens.
   */
  public void start(@NotNull String text) {
    myText = text;
    myTokens.clear();
    myIndex = 0;
    int lineStart = 0;
    while (true) {
      int lineEnd = text.indexOf('\n', lineStart);
      if (lineEnd < 0) lineEnd = text.length();
      splitLine(lineStart, lineEnd);
      if (lineEnd == text.length()) break;
      add(EOL, lineEnd + 1);
      lineStart = lineEnd + 1;
    }
  }

  public @Nullable IElementType getTokenType() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).type : null;
  }

  public @NotNull String getTokenText() {
    if (myIndex >= myTokens.size()) return "";
    final Token token = myTokens.get(myIndex);
    return myText.substring(token.start, token.end);
  }

  protected int getTokenStart() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).start : myText.length();
  }

  public void advance() {
    if (myIndex < myTokens.size()) myIndex++;
  }

  /**
   * Moves over whitespace (not over line ends) and returns the type of the token reached.
   */
  public @Nullable IElementType getNonWhitespaceTokenType() {
    while (getTokenType() == WHITESPACE) advance();
    return getTokenType();
  }

  public void advanceToNonWhitespaceToken() {
    advance();
    getNonWhitespaceTokenType();
  }

  /**
   * The indent of the line holding the current token; 0 for blank lines and at the end.
   */
  public int getLastIndent() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).indent : 0;
  }

  public boolean afterEol() {
    // True when the current token opens a line other than the first, because the token before it
    // is an EOL.
    return myIndex > 0 && myTokens.get(myIndex - 1).type == EOL;
  }

  private void add(@NotNull IElementType type, int end) {
    myTokens.add(new Token(type, myPos, end, myIndent));
    myPos = end;
  }

  private char at(int pos) {
    // Past the line end this yields char 0, which is no space, word or listed character, so
    // lookahead never reads into the next line.
    return pos < myEnd ? myText.charAt(pos) : 0;
  }

  private static boolean isSpace(char c) {
    return c == ' ' || c == '\t' || c == '\r';
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }

  private boolean atWord() {
    return myPos < myEnd && isWordChar(at(myPos));
  }

  /**
   * Adds a whitespace token if there is whitespace; true when the line goes on after it.
   */
  private boolean space() {
    int pos = myPos;
    while (pos < myEnd && isSpace(at(pos))) pos++;
    if (pos > myPos) add(WHITESPACE, pos);
    return myPos < myEnd;
  }

  private void word(@NotNull IElementType type, @NotNull String extraChars) {
    int pos = myPos;
    while (pos < myEnd && (isWordChar(at(pos)) || extraChars.indexOf(at(pos)) >= 0)) pos++;
    add(type, pos);
  }

  /**
   * A run of characters up to whitespace or one of the stop characters.
   */
  private void run(@NotNull IElementType type, @NotNull String stopChars) {
    int pos = myPos;
    while (pos < myEnd && !isSpace(at(pos)) && stopChars.indexOf(at(pos)) < 0) pos++;
    // The max forces at least one character: in @!method (x) the CID is the single ( and the scan
    // still advances.
    add(type, Math.max(pos, myPos + 1));
  }

  private void text() {
    while (space()) run(TEXT, "");
  }

  private void splitLine(int start, int end) {
    myPos = start;
    myEnd = end;
    int pos = start;
    while (pos < end && isSpace(at(pos))) pos++;
    // A line holding only spaces, tabs or carriage returns gets indent 0; the EOL ending a line
    // carries that line's indent.
    myIndent = pos == end ? 0 : pos - start;
    if (!space()) return;
    IElementType tag = null;
    if (at(myPos) == '@') {
      // Only the whole word after @ or @! is looked up, so @params gives no tag, while @param:
      // still yields PARAM.
      int tagEnd = myPos + (at(myPos + 1) == '!' ? 2 : 1);
      while (tagEnd < end && isWordChar(at(tagEnd))) tagEnd++;
      tag = TAGS.get(myText.substring(myPos, tagEnd));
      if (tag != null) add(tag, tagEnd);
    }
    // Each routine reads what its tag expects and may stop early; text() then covers the rest of
    // the line, so the tokens stay gapless.
    if (tag == PARAM || tag == ATTR || tag == TYPE_TAG || tag == YIELD_PARAM) variableTag();
    else if (tag == RETURN) {
      if (space() && "[(<".indexOf(at(myPos)) >= 0) type();
    }
    else if (tag == OPTION) optionTag();
    else if (tag == METHOD_DIRECTIVE || tag == OVERLOAD) methodDirective();
    else if (tag == ATTRIBUTE_DIRECTIVE || tag == MACRO_DIRECTIVE) {
      if (space() && at(myPos) == '[') mode();
      if (space()) {
        if (tag == ATTRIBUTE_DIRECTIVE) word(CID, "?");
        else run(MACRO_NAME, "");
      }
    }
    else if (tag == YIELD) {
      if (space() && at(myPos) == '[') yieldNames();
    }
    text();
  }

  private void variableTag() {
    boolean nameSeen = false;
    boolean typeSeen = false;
    boolean first = true;
    while (!(nameSeen && typeSeen) && space()) {
      final char c = at(myPos);
      // A type may come before or after the name, but ( or < counts as a type only as the first
      // item: in @param name (optional) the parenthesis stays text.
      if (!typeSeen && (c == '[' || first && (c == '(' || c == '<'))) {
        type();
        typeSeen = true;
      }
      else if (!nameSeen && isWordChar(c)) {
        word(PARAM_NAME, "");
        nameSeen = true;
      }
      else {
        return;
      }
      first = false;
    }
  }

  private void optionTag() {
    boolean nameSeen = false;
    boolean typeSeen = false;
    while (space()) {
      final char c = at(myPos);
      if (!nameSeen && isWordChar(c)) {
        word(PARAM_NAME, "");
        nameSeen = true;
      }
      else if (!typeSeen && c == '[') {
        type();
        typeSeen = true;
      }
      else {
        // Only after both name and type does a key follow; :key becomes one SYMBOL that includes
        // its colon, a bare word becomes a CID.
        if (nameSeen && typeSeen) {
          if (c == ':' && isWordChar(at(myPos + 1))) {
            word(SYMBOL, ":?!");
          }
          else if (isWordChar(c)) {
            word(CID, "?!");
          }
        }
        return;
      }
    }
  }

  /**
   * A type expression from its opening bracket to the matching closing one (or the line end).
   */
  private void type() {
    final Deque<Character> closers = new ArrayDeque<>();
    do {
      final char c = at(myPos);
      final char next = at(myPos + 1);
      if (c == ':' && next == ':') add(COLON2, myPos + 2);
      else if (c == '=' && next == '>') add(RIGHTARROW, myPos + 2);
      else if (c == ',') add(COMMA, myPos + 1);
      else if ("[(<{".indexOf(c) >= 0) {
        // :: and => are checked before single characters so they stay one token. Openers push
        // their closer and any closer pops one; for [Hash{Symbol => String}] the depth goes 1, 2,
        // 1, 0 and the type ends.
        closers.push("])>}".charAt("[(<{".indexOf(c)));
        add(c == '[' ? LBRACKET : c == '(' ? LPAREN : c == '<' ? LT : LBRACE, myPos + 1);
      }
      else if ("])>}".indexOf(c) >= 0) {
        add(c == ']' ? RBRACKET : c == ')' ? RPAREN : c == '>' ? GT : RBRACE, myPos + 1);
        closers.poll();
      }
      else if (isWordChar(c)) word(TYPE, "?!");
      else add(TEXT, myPos + 1);
    }
    while (!closers.isEmpty() && space());
  }

  private void mode() {
    add(LBRACKET, myPos + 1);
    if (space() && atWord()) word(TYPE, "");
    if (space() && at(myPos) == ']') add(RBRACKET, myPos + 1);
  }

  private void yieldNames() {
    add(LBRACKET, myPos + 1);
    while (space()) {
      final char c = at(myPos);
      if (c == ']') {
        add(RBRACKET, myPos + 1);
        return;
      }
      if (c == ',') add(COMMA, myPos + 1);
      else if (isWordChar(c)) word(PARAM_NAME, "");
      else add(TEXT, myPos + 1);
    }
  }

  private void methodDirective() {
    if (!space()) return;
    // The name runs to whitespace or (, so foo(a) and foo (a) both give CID foo before the
    // parameter list.
    run(CID, "(");
    if (!space() || at(myPos) != '(') return;
    add(LPAREN, myPos + 1);
    while (space()) {
      final char c = at(myPos);
      final char next = at(myPos + 1);
      if (c == ')') {
        add(RPAREN, myPos + 1);
        return;
      }
      if (c == ',') add(COMMA, myPos + 1);
      else if (c == '*' && next == '*') add(DOUBLE_STAR, myPos + 2);
      else if (c == '*') add(STAR, myPos + 1);
      else if (c == '&') add(AMP, myPos + 1);
      else if (isWordChar(c)) {
        word(PARAM_NAME, "");
        // A colon right after the name marks a keyword argument, as in key: 2, but :: does not; =
        // after optional whitespace marks a positional default.
        if (at(myPos) == ':' && at(myPos + 1) != ':') {
          add(COLON, myPos + 1);
          defaultValue();
        }
        else if (space() && at(myPos) == '=') {
          add(EQ, myPos + 1);
          defaultValue();
        }
      }
      else add(TEXT, myPos + 1);
    }
  }

  /**
   * The text of a default value, up to a comma or closing parenthesis outside brackets.
   */
  private void defaultValue() {
    int depth = 0;
    while (space()) {
      int pos = myPos;
      while (pos < myEnd && !isSpace(at(pos))) {
        final char c = at(pos);
        // Depth spans whitespace-separated chunks: in m(x = foo(1, 2)) the default is TEXT foo(1,
        // then TEXT 2), and the last ) closes the list.
        if (depth == 0 && (c == ',' || c == ')')) break;
        if ("([{".indexOf(c) >= 0) depth++;
        if (")]}".indexOf(c) >= 0) depth--;
        pos++;
      }
      if (pos == myPos) return;
      add(TEXT, pos);
    }
  }
}
