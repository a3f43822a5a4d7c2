/*
 * Runs RubyLexer over short Ruby snippets and compares the significant tokens with expected
 * strings of the form TYPE 'text'. The lex helper is the one path into the lexer: it starts it on
 * the whole text and walks tokens until the type is null. It checks that the tokens tile the input
 * with no gap or empty token, and it leaves whitespace out of the listing. Each test groups cases
 * where the same characters must lex differently by context, such as modifier keywords, regexp
 * versus division, unary versus binary minus, and labels versus symbols.
 */
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.TokenType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class RubyLexerTest {
  /** The significant tokens as "TYPE 'text'" joined by ", "; checks that the tokens cover the text without gaps. */
  private static String lex(String text) {
    RubyLexer lexer = new RubyLexer();
    lexer.start(text);
    List<String> result = new ArrayList<>();
    int offset = 0;
    while (lexer.getTokenType() != null) {
      // Each token must begin exactly where the previous one ended, so any skipped characters fail
      // here.
      assertEquals(offset, lexer.getTokenStart(), "gap in " + result);
      // A zero-length token would leave offset unchanged, so it is rejected rather than letting
      // the loop stall on it.
      assertTrue(lexer.getTokenEnd() > offset, "empty token after " + result);
      offset = lexer.getTokenEnd();
      // Whitespace is left out of the listing but still advances offset, so the coverage checks
      // include it.
      if (lexer.getTokenType() != TokenType.WHITE_SPACE) {
        result.add(lexer.getTokenType() + " '" + lexer.getTokenText() + "'");
      }
      lexer.advance();
    }
    // The last token must end at the text's length; for an empty text the loop never runs and
    // offset stays 0.
    assertEquals(text.length(), offset);
    return String.join(", ", result);
  }

  @Test
  void keywordsAndModifiers() {
    // The first if starts a statement and is the keyword; the second follows an expression and
    // becomes kIF_MOD.
    assertEquals("if 'if', tIDENTIFIER 'a', kIF_MOD 'if', tIDENTIFIER 'b', end 'end'", lex("if a if b\nend"));
    assertEquals("return 'return', kUNLESS_MOD 'unless', tFID 'x?'", lex("return unless x?"));
    assertEquals("tIDENTIFIER 'foo', kRESCUE_MOD 'rescue', nil 'nil'", lex("foo rescue nil"));
    assertEquals("begin 'begin', rescue 'rescue', tCONSTANT 'E', tASSOC '=>', tIDENTIFIER 'e', end 'end'",
                 lex("begin\nrescue E => e\nend"));
    // The do after a while condition is kDO_COND, while the do after the call a opens a block.
    assertEquals("while 'while', tIDENTIFIER 'x', kDO_COND 'do', tIDENTIFIER 'a', do 'do', end 'end', end 'end'",
                 lex("while x do\n a do end\nend"));
    // After a dot or after def, reserved words such as class and end lex as plain identifiers.
    assertEquals("tIDENTIFIER 'x', tDOT '.', tIDENTIFIER 'class', tSEMICOLON ';', def 'def', tIDENTIFIER 'end'", lex("x.class; def end"));
    assertEquals("def 'def', self 'self', tDOT '.', tAID 'foo=', tLPAREN '(', tIDENTIFIER 'v', tRPAREN ')'",
                 lex("def self.foo=(v)"));
    assertEquals("defined? 'defined?', tLPAREN '(', tIVAR '@a', tRPAREN ')'", lex("defined?(@a)"));
    assertEquals("BEGIN 'BEGIN', tLBRACE_BLOCK '{', tRBRACE '}', __FILE__ '__FILE__'",
                 lex("BEGIN { } __FILE__"));
    // Comments and the __END__ marker are single tokens, and the marker's token runs to the end of
    // the input, data included.
    assertEquals("TLINE_COMMENT '# c', tBLOCK_COMMENT '=begin\nx\n=end', tINTEGER '1', tEND_MARKER '__END__\ndata'",
                 lex("# c\n=begin\nx\n=end\n1\n__END__\ndata"));
    assertEquals(RubyTokenTypes.kSELF.toString(), "self");
  }

  @Test
  void stringsAndInterpolation() {
    // The braces of the block inside #{...} pair up as tLBRACE_BLOCK and tRBRACE, so only the
    // outer closing brace becomes tSTRING_DEND; #@c splits into tSTRING_DVAR and the variable.
    assertEquals("tDSTRING_BEG '\"', tSTRING_CONTENT 'a ', tSTRING_DBEG '#{', tIDENTIFIER 'b', tLBRACE_BLOCK '{', " +
                 "tRBRACE '}', tSTRING_DEND '}', tSTRING_DVAR '#', tIVAR '@c', tSTRING_END '\"'", lex("\"a #{b {}}#@c\""));
    // Single quotes give no interpolation: #{b} and the escaped quote stay inside one content
    // token.
    assertEquals("tSTRING_BEG ''', tSTRING_CONTENT 'a#{b}\\'', tSTRING_END '''", lex("'a#{b}\\''"));
    // Nested parentheses inside %q(...) are balanced, so the first ) belongs to the content.
    assertEquals("tSTRING_BEG '%q(', tSTRING_CONTENT 'a(b)', tSTRING_END ')'", lex("%q(a(b))"));
    assertEquals("tQWORDS_BEG '%w[', tSTRING_CONTENT 'a', tWORDS_SPACE ' ', tSTRING_CONTENT 'b', tSTRING_END ']'",
                 lex("%w[a b]"));
    assertEquals("tXSTRING_BEG '`', tSTRING_CONTENT 'ls', tSTRING_END '`'", lex("`ls`"));
    assertEquals("tLBRACE '{', tDSTRING_BEG '\"', tSTRING_CONTENT 'k', tSTRING_END '\"', tLABEL_COLON ':', " +
                 "tINTEGER '1', tRBRACE '}'", lex("{\"k\": 1}"));
  }

  @Test
  void heredocs() {
    // The heredoc body is lexed after the rest of its line, so .strip comes before the content;
    // the ~ form closes with tHEREDOC_INDENTED_END on the indented EOS.
    assertEquals("tIDENTIFIER 'x', tASSGN '=', tHEREDOC_ID '<<~EOS', tDOT '.', tIDENTIFIER 'strip', " +
                 "tHEREDOC_CONTENT '  a\n', tSTRING_DBEG '#{', tIDENTIFIER 'b', tSTRING_DEND '}', " +
                 "tHEREDOC_CONTENT '\n', tHEREDOC_INDENTED_END 'EOS', tIDENTIFIER 'y'",
                 lex("x = <<~EOS.strip\n  a\n#{b}\n  EOS\ny"));
    // Two heredocs opened on one line have their bodies read in order, and the quoted 'B' keeps
    // #{2} as plain content with no tSTRING_DBEG.
    assertEquals("tIDENTIFIER 'f', tLPAREN '(', tHEREDOC_ID '<<A', tCOMMA ',', tHEREDOC_ID '<<-'B'', tRPAREN ')', " +
                 "tHEREDOC_CONTENT '1\n', tHEREDOC_END 'A', tHEREDOC_CONTENT '#{2}\n', tHEREDOC_INDENTED_END 'B'",
                 lex("f(<<A, <<-'B')\n1\nA\n#{2}\n B\n"));
    // Here << is read as tLSHFT both after class and between operands, not as a heredoc start.
    assertEquals("class 'class', tLSHFT '<<', self 'self', tSEMICOLON ';', tIDENTIFIER 'a', tLSHFT '<<', tIDENTIFIER 'b'",
                 lex("class << self; a << b"));
  }

  @Test
  void regexpVersusDivision() {
    assertEquals("tIDENTIFIER 'a', tDIV '/', tIDENTIFIER 'b', tDIV '/', tIDENTIFIER 'c'", lex("a / b / c"));
    // After = a slash opens a regexp; the escaped slash stays in the content and the flags join
    // tREGEXP_END.
    assertEquals("tIDENTIFIER 'x', tASSGN '=', tREGEXP_BEG '/', tSTRING_CONTENT 'a\\/', tSTRING_DBEG '#{', " +
                 "tIDENTIFIER 'b', tSTRING_DEND '}', tREGEXP_END '/ix'", lex("x = /a\\/#{b}/ix"));
    // A name, a space and a slash with no space after it reads as a regexp argument, unlike a / b
    // above.
    assertEquals("tIDENTIFIER 'split', tREGEXP_BEG '/', tSTRING_CONTENT ',', tREGEXP_END '/'", lex("split /,/"));
    assertEquals("tREGEXP_BEG '%r{', tSTRING_CONTENT 'a', tREGEXP_END '}m'", lex("%r{a}m"));
    assertEquals("tINTEGER '4', tPERC '%', tINTEGER '2'", lex("4 % 2"));
    // Then is a constant rather than a keyword, and A / 2 with spaces on both sides is division.
    assertEquals("tCONSTANT 'Then', tREGEXP_BEG '/', tSTRING_CONTENT 'x', tREGEXP_END '/', tCONSTANT 'A', tDIV '/', tINTEGER '2'",
                 lex("Then /x/\nA / 2"));
  }

  @Test
  void numbersSymbolsLabels() {
    // The suffixes are not absorbed into the number: 3r gives an integer then an identifier, 2.0i
    // a float then i, and 1.times keeps the integer apart from the dot.
    assertEquals("tINTEGER '1_000', tFLOAT '1.5e-3', tINTEGER '0x1f', tINTEGER '3', tIDENTIFIER 'r', " +
                 "tFLOAT '2.0', tIDENTIFIER 'i', tINTEGER '1', tDOT '.', tIDENTIFIER 'times'",
                 lex("1_000 1.5e-3 0x1f 3r 2.0i 1.times"));
    // Semicolons are removed from the listing; operator names such as + and []= and keywords such
    // as end become symbol bodies after tSYMBEG.
    assertEquals("tSYMBEG ':', tIDENTIFIER 'a', tSYMBEG ':', tPLUS '+', tSYMBEG ':', tASET '[]=', tSYMBEG ':', " +
                 "tFID 'a?', tSYMBEG ':', tIDENTIFIER 'end', tSYMBEG ':', tDSTRING_BEG '\"', tSTRING_CONTENT 'x', tSTRING_END '\"'",
                 lex(":a; :+; :[]=; :a?; :end; :\"x\"").replace(", tSEMICOLON ';'", ""));
    // A name followed directly by a colon is a label, even when the name is if.
    assertEquals("tIDENTIFIER 'f', tIDENTIFIER 'a', tLABEL_COLON ':', tSYMBEG ':', tIDENTIFIER 'b', tCOMMA ',', " +
                 "tIDENTIFIER 'if', tLABEL_COLON ':', tINTEGER '1'", lex("f a: :b, if: 1"));
    // In a ternary, b: gives tCOLON rather than a label.
    assertEquals("tIDENTIFIER 'a', tQUESTION '?', tIDENTIFIER 'b', tCOLON ':', tIDENTIFIER 'c'", lex("a ? b: c"));
    assertEquals("tIDENTIFIER 'x', tEQ '==', tCHARACTER '?a', tCOMMA ',', tCHARACTER '?\\n'", lex("x == ?a, ?\\n"));
    // A :: straight after a name is tCOLON2; after a space in command position it is tCOLON3.
    assertEquals("tCONSTANT 'A', tCOLON2 '::', tCONSTANT 'B', tIDENTIFIER 'p', tCOLON3 '::', tCONSTANT 'C', " +
                 "tGVAR '$1', tCVAR '@@v'", lex("A::B\np ::C\n$1 @@v"));
  }

  @Test
  void operatorsAndUnary() {
    // Minus is unary only in foo -1, where a command name, a space and a minus touching the number
    // come together; a - 1 and 1 -1 both give binary tMINUS.
    assertEquals("tIDENTIFIER 'foo', tUMINUS '-', tINTEGER '1', tIDENTIFIER 'a', tMINUS '-', tINTEGER '1', " +
                 "tINTEGER '1', tMINUS '-', tINTEGER '1'", lex("foo -1\na - 1\n1 -1"));
    assertEquals("tIDENTIFIER 'f', tLPAREN '(', tSTAR '*', tIDENTIFIER 'a', tCOMMA ',', tDSTAR '**', tIDENTIFIER 'b', " +
                 "tCOMMA ',', tAMPER '&', tIDENTIFIER 'c', tRPAREN ')', tIDENTIFIER 'x', tMULT '*', tIDENTIFIER 'y', " +
                 "tPOW '**', tINTEGER '2', tBIT_AND '&', tINTEGER '1'", lex("f(*a, **b, &c)\nx * y ** 2 & 1"));
    assertEquals("tIDENTIFIER 'a', tDOTQ '&.', tIDENTIFIER 'b', tOP_ASGN '||=', tLAMBDA '->', tLPAREN '(', " +
                 "tIDENTIFIER 'x', tRPAREN ')', tLBRACE_BLOCK '{', tRBRACE '}'", lex("a&.b ||= ->(x) {}"));
    // An opening bracket right after a name is tfLBRACK and after a space tLBRACK; likewise g (1)
    // gives tLPAREN_GROUP.
    assertEquals("tIDENTIFIER 'a', tfLBRACK '[', tINTEGER '1', tRBRACK ']', tIDENTIFIER 'p', tLBRACK '[', tRBRACK ']', " +
                 "tIDENTIFIER 'h', tASSGN '=', tLBRACE '{', tRBRACE '}', tIDENTIFIER 'g', tLPAREN_GROUP '(', tINTEGER '1', " +
                 "tRPAREN ')'", lex("a[1]\np []\nh = {}\ng (1)"));
    assertEquals("tIDENTIFIER 'a', tNEQ '!=', tIDENTIFIER 'b', tDOT2 '..', tIDENTIFIER 'c', tDOT3 '...', tCMP '<=>'",
                 lex("a!=b..c... <=>"));
    // Inside an in pattern the ^ pin lexes as tXOR and the trailing if as kIF_MOD.
    assertEquals("case 'case', tIDENTIFIER 'x', in 'in', tLBRACE '{', tIDENTIFIER 'k', tLABEL_COLON ':', tXOR '^', " +
                 "tIDENTIFIER 'v', tCOMMA ',', tDSTAR '**', nil 'nil', tRBRACE '}', kIF_MOD 'if', tIDENTIFIER 'y', " +
                 "tBIT_OR '|', tINTEGER '1'", lex("case x\nin {k: ^v, **nil} if y | 1"));
    assertEquals("tIDENTIFIER 'a', tIDENTIFIER 'b', tDOT '.', tIDENTIFIER 'c'", lex("a\nb\n  .c"));
    // An unknown character still yields a token, so the coverage checks in lex hold.
    assertEquals("BAD_CHARACTER '\\'", lex("\\"));
  }
}
