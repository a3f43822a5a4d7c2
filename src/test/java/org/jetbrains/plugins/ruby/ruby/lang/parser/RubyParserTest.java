/*
 * Parses Ruby snippets into PSI and checks the resulting trees as compact strings, along with a
 * few accessors on methods, calls and string literals. parse writes each snippet to a fresh file
 * in a shared temporary folder, opens a new ProjectImpl on that folder and fetches the RFile
 * through PsiManager and LocalFileSystem. tree then walks the file's compound statement
 * recursively, keeping only composite nodes and printing each as its element type with its
 * children in parentheses. The expected strings therefore show structure without token text. One
 * test instead runs the tree command of ExampleHost and checks the printed ranges.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.CompositeElement;
import host.ExampleHost;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RubyParserTest {
  /**
   * Static, so every test shares the folder that parse writes into.
   */
  @TempDir
  static Path ourDir;
  /**
   * Grows on each parse, so snippets land in f0.rb, f1.rb and so on and no file is rewritten.
   */
  private static int ourCount;

  static RFile parse(String text) throws IOException {
    Path path = ourDir.resolve("f" + ourCount++ + ".rb");
    Files.writeString(path, text);
    PluginRegistry.getInstance();
    // A new project is made for each call on the shared folder, and the cast expects the file to
    // open as an RFile.
    return (RFile)PsiManager.getInstance(new ProjectImpl(ourDir)).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /** The composite nodes under the file's statement list as TYPE(children); error elements as ERR. */
  static String tree(String text) throws IOException {
    // Starts below the file node, so the listing begins with the top-level statements.
    return tree(parse(text).getCompoundStatement().getNode());
  }

  static String tree(ASTNode node) {
    StringBuilder result = new StringBuilder();
    // Children are visited left to right through getTreeNext, so siblings print in source order.
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Leaf tokens such as keywords and punctuation are skipped; IDENTIFIER and INTEGER appear
      // because they are composite nodes.
      if (!(child instanceof CompositeElement)) continue;
      String inner = tree(child);
      // Error elements print as ERR, still followed by their own composite children; a node
      // without composite children prints bare, so a = 1 gives ASSIGNMENT_EXPRESSION(IDENTIFIER
      // INTEGER).
      result.append(result.length() > 0 ? " " : "").append(child instanceof PsiErrorElement ? "ERR" : child.getElementType())
        .append(inner.isEmpty() ? "" : "(" + inner + ")");
    }
    return result.toString();
  }

  @Test
  void treeThroughTheHost(@TempDir Path folder) throws IOException {
    Files.writeString(folder.resolve("a.rb"), "class A\n  def m(x) = x\nend\n");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Exit code 0 means the tree command succeeded, and the autoflushing PrintStream collects its
    // output in memory.
    assertEquals(0, new ExampleHost(folder, new PrintStream(out, true)).run("tree", "a.rb"));
    String tree = out.toString();
    // The text is 27 characters: 8 for the class line, 15 for the method line and 4 for end with
    // its newline; the compound statement stops at 26, before the final newline.
    assertTrue(tree.startsWith("RFileImpl ruby (0,27)\n  RCompoundStatementImpl COMPOUND_STATEMENT (0,26)\n    RClassImpl CLASS (0,26)"), tree);
    // The method starts after the 8-character class line and two spaces, at 10, and def m(x) = x
    // spans 12 characters, ending at 22.
    assertTrue(tree.contains("RMethodImpl METHOD (10,22)"), tree);
  }

  @Test
  void definitions() throws IOException {
    // class << self becomes OBJECT_CLASS, def n a, b without parentheses gives
    // COMMAND_ARGUMENT_LIST, and the ... parameter and its forwarding give CAPTURE_ARGUMENT and
    // FORWARD_ARGS.
    assertEquals("MODULE(NAME(CONSTANT) BODY_STATEMENT(COMPOUND_STATEMENT(OBJECT_CLASS(CLASS_OBJECT(PSEUDO_CONSTANT) " +
                 "BODY_STATEMENT(COMPOUND_STATEMENT))))) CLASS(NAME(COLON_REFERENCE(CONSTANT CONSTANT)) SUPER_CLASS(CONSTANT) " +
                 "BODY_STATEMENT(COMPOUND_STATEMENT)) METHOD(NAME(FNAME) COMMAND_ARGUMENT_LIST(ARGUMENT(IDENTIFIER) " +
                 "ARGUMENT(IDENTIFIER)) BODY_STATEMENT(COMPOUND_STATEMENT)) METHOD(NAME(FNAME) " +
                 "FUNCTION_ARGUMENT_LIST(CAPTURE_ARGUMENT) BODY_STATEMENT(COMPOUND_STATEMENT(CALL(IDENTIFIER " +
                 "LIST_OF_EXPRESSIONS(FORWARD_ARGS)))))",
                 tree("module M; class << self; end; end\nclass A::B < C; end\ndef n a, b; end\ndef f(...); g(...); end"));
    // An endless singleton method with positional, destructured, splat, required and optional
    // keyword, double-splat and block parameters.
    RFile file = parse("def self.m(a, (b, c), *d, k:, j: 1, **o, &blk) = a");
    assertEquals("SINGLETON_METHOD(NAME(CLASS_OBJECT(PSEUDO_CONSTANT) FNAME) FUNCTION_ARGUMENT_LIST(ARGUMENT(IDENTIFIER) " +
                 "ARGUMENT_DESTRUCTING(LIST_OF_EXPRESSIONS(IDENTIFIER IDENTIFIER)) ARRAY_ARGUMENT(IDENTIFIER) " +
                 "NAMED_ARGUMENT(IDENTIFIER) NAMED_ARGUMENT(IDENTIFIER INTEGER) HASH_ARGUMENT(IDENTIFIER) " +
                 "BLOCK_ARGUMENT(IDENTIFIER)) BODY_STATEMENT(COMPOUND_STATEMENT(IDENTIFIER)))", tree(file.getCompoundStatement().getNode()));
    RMethod method = (RMethod)file.getStatements().get(0);
    assertEquals("m", method.getName());
    // getArgumentInfos pairs each name with its kind, reporting k: with no default as KEYREQ and
    // j: 1 as NAMED.
    assertEquals(List.of("a SIMPLE", "b SIMPLE", "d ARRAY", "k KEYREQ", "j NAMED", "o HASH", "blk BLOCK"),
                 method.getArgumentInfos().stream().map(info -> info.getName() + " " + info.getType()).toList());
    // The range covers all 50 characters of the text, so the endless body = a belongs to the
    // method.
    assertEquals(new TextRange(0, 50), method.getTextRange());
  }

  @Test
  void callsAndBlocks() throws IOException {
    // Braced and do blocks wrap their call in BRACE_BLOCK_CALL or DO_BLOCK_CALL, and ; z in the
    // block parameters gives BLOCK_LOCAL_VARIABLES. &. parses as a DOT_REFERENCE, and -> (a) do
    // ... end.() is a LAMBDA_CALL.
    assertEquals("BRACE_BLOCK_CALL(CALL(DOT_REFERENCE(IDENTIFIER IDENTIFIER) LIST_OF_EXPRESSIONS(INTEGER)) " +
                 "BRACE_CODE_BLOCK(BLOCK_ARGUMENT_LIST(ARGUMENT(IDENTIFIER) PREDEFINED_ARGUMENT(IDENTIFIER INTEGER)) " +
                 "BLOCK_LOCAL_VARIABLES(IDENTIFIER) COMPOUND_STATEMENT(IDENTIFIER))) DO_BLOCK_CALL(CALL(IDENTIFIER " +
                 "LIST_OF_EXPRESSIONS(STRING)) DO_CODE_BLOCK(BLOCK_ARGUMENT_LIST(ARGUMENT(IDENTIFIER)) " +
                 "BODY_STATEMENT(COMPOUND_STATEMENT))) CALL(DOT_REFERENCE(COLON_REFERENCE(CONSTANT CONSTANT) IDENTIFIER) " +
                 "LIST_OF_EXPRESSIONS(TOP_CONST_REF(CONSTANT))) ASSIGNMENT_EXPRESSION(ARRAY_REFERENCE(IDENTIFIER " +
                 "LIST_OF_EXPRESSIONS(INTEGER)) DOT_REFERENCE(IDENTIFIER IDENTIFIER)) LAMBDA_CALL(LAMBDA(" +
                 "FUNCTION_ARGUMENT_LIST(ARGUMENT(IDENTIFIER)) DO_CODE_BLOCK(BODY_STATEMENT(COMPOUND_STATEMENT(IDENTIFIER)))))",
                 tree("foo.bar(1) { |x, y = 2; z| x }\nit \"works\" do |t| end\nA::B&.c ::D\nx[1] = y.z\n-> (a) do a end.()"));
    // With a modifier if, the statement's first child is the call itself.
    RCall call = (RCall)parse("puts a, -1 if b").getStatements().get(0).getFirstChild();
    assertEquals("puts", call.getCommand());
    // Arguments are compared by text, so -1 stays one argument rather than a subtraction from a.
    assertEquals(List.of("a", "-1"), call.getArguments().stream().map(RPsiElement::getText).toList());
  }

  @Test
  void literalsAndStrings() throws IOException {
    RFile file = parse("[\"a#{b}c\" 'd', :e, :\"f\", %w[g], %I[h#{i}], /j#{k}/m, `l`, ?m, 1.5, 2r, -3, *n, o: 1]\n" +
                       "{\"p\" => q, r:, **s}\nx = <<~A.size\n  x #{y}\nA\n");
    // Adjacent literals group into STRINGS, r: with no value is an ASSOC holding only ASSOC_KEY,
    // and the heredoc body follows as HEREDOC_VALUE while <<~A.size stays a DOT_REFERENCE.
    assertEquals("ARRAY(LIST_OF_EXPRESSIONS(STRINGS(STRING(EXPR_SUBTITUTION(COMPOUND_STATEMENT(IDENTIFIER))) NI_STRING) " +
                 "SYMBOL(FNAME) SYMBOL(STRING) NI_WORDS SYMBOLS(EXPR_SUBTITUTION(COMPOUND_STATEMENT(IDENTIFIER))) " +
                 "REGEXP(EXPR_SUBTITUTION(COMPOUND_STATEMENT(IDENTIFIER))) X_STRING ONE_CHARACTER_STRING FLOAT INTEGER " +
                 "INTEGER TO_ARRAY_VALUE(IDENTIFIER) ASSOC(ASSOC_KEY INTEGER))) ASSOC_LIST(ASSOC(STRING IDENTIFIER) " +
                 "ASSOC(ASSOC_KEY) HASH_TO_ARGS(IDENTIFIER)) ASSIGNMENT_EXPRESSION(IDENTIFIER DOT_REFERENCE(HEREDOC_ID " +
                 "IDENTIFIER) HEREDOC_VALUE(EXPR_SUBTITUTION(COMPOUND_STATEMENT(IDENTIFIER))))", tree(file.getCompoundStatement().getNode()));
    // Steps from the hash to its second child and then to that child's first child, which is the
    // 'p' key; getContent returns it without the quotes.
    assertEquals("p", ((RStringLiteral)parse("{'p' => 1}").getStatements().get(0).getFirstChild().getNextSibling()
      .getFirstChild()).getContent());
  }

  @Test
  void operatorsAndAssignments() throws IOException {
    // The nesting shows precedence: ** binds tighter than *, which binds tighter than +, with -e
    // innermost; && nests inside ||, and not/and/or sit below rescue; the unless modifier wraps
    // the whole op-assignment with its test in CONDITION.
    assertEquals("ASSIGNMENT_EXPRESSION(IDENTIFIER MATH_BINARY_EXPRESSION(IDENTIFIER MATH_BINARY_EXPRESSION(IDENTIFIER " +
                 "MATH_BINARY_EXPRESSION(IDENTIFIER NEGATIVE_EXPRESSION(IDENTIFIER))))) SELF_ASSIGNMENT_EXPRESSION(IDENTIFIER " +
                 "BOOL_BINARY_EXPRESSION(BOOL_BINARY_EXPRESSION(IDENTIFIER BOOL_NEGATIVE_EXPRESSION(IDENTIFIER)) " +
                 "BOOL_MATCHING_EXPRESSION(IDENTIFIER IDENTIFIER))) MULTI_ASSIGNMENT_EXPRESSION(LIST_OF_EXPRESSIONS(IDENTIFIER " +
                 "TO_ARRAY_VALUE(IDENTIFIER)) LIST_OF_EXPRESSIONS(IDENTIFIER IDENTIFIER)) UNLESS_MOD_STATEMENT(" +
                 "SELF_ASSIGNMENT_EXPRESSION(DOT_REFERENCE(IDENTIFIER IDENTIFIER) INTEGER) CONDITION(IDENTIFIER)) " +
                 "ASSIGNMENT_EXPRESSION(IDENTIFIER TERNARY_EXPRESSION(IDENTIFIER IDENTIFIER RANGE_EXPRESSION(IDENTIFIER " +
                 "IDENTIFIER))) BIT_EXPRESSION(BIT_EXPRESSION(SHIFT_EXPRESSION(IDENTIFIER IDENTIFIER) IDENTIFIER) IDENTIFIER) " +
                 "RESCUE_MOD_STATEMENT(BOOL_BINARY_EXPRESSION(BOOL_BINARY_EXPRESSION(BOOL_NEGATIVE_EXPRESSION(IDENTIFIER) " +
                 "IDENTIFIER) IDENTIFIER) IDENTIFIER)",
                 tree("a = b + c * d ** -e\nf ||= g && !h || i == j\nk, *l = m, n\no.p += 1 unless q\nr = s ? t : u..v\n" +
                      "w << x & y | z\nnot a and b or c rescue d"));
    // Unlike -e above, a leading minus on a literal applies to the whole power: -2 ** 2 parses as
    // -(2 ** 2).
    assertEquals("NEGATIVE_EXPRESSION(MATH_BINARY_EXPRESSION(INTEGER INTEGER))", tree("-2 ** 2"));
  }

  @Test
  void controlFlow() throws IOException {
    // super(x) parses as a plain CALL, BEGIN { } and END { } give LBEGIN_STATEMENT and
    // LEND_STATEMENT, and break, redo and retry have no children.
    assertEquals("IF_STATEMENT(CONDITION(IDENTIFIER) COMPOUND_STATEMENT(IDENTIFIER) ELSIF_BLOCK(CONDITION(IDENTIFIER) " +
                 "COMPOUND_STATEMENT(IDENTIFIER)) ELSE_BLOCK(COMPOUND_STATEMENT(IDENTIFIER))) WHILE_STATEMENT(CONDITION(" +
                 "IDENTIFIER) COMPOUND_STATEMENT(IDENTIFIER)) UNTIL_STATEMENT(CONDITION(IDENTIFIER) COMPOUND_STATEMENT) " +
                 "FOR_STATEMENT(LIST_OF_EXPRESSIONS(IDENTIFIER IDENTIFIER) IDENTIFIER COMPOUND_STATEMENT) CASE_STATEMENT(" +
                 "IDENTIFIER WHEN_CASE(LIST_OF_EXPRESSIONS(INTEGER TO_ARRAY_VALUE(IDENTIFIER)) COMPOUND_STATEMENT(IDENTIFIER)) " +
                 "ELSE_BLOCK(COMPOUND_STATEMENT(IDENTIFIER))) BEGIN_END_BLOCK_STATEMENT(BODY_STATEMENT(COMPOUND_STATEMENT(" +
                 "IDENTIFIER) RESCUE_BLOCK(CONSTANT IDENTIFIER COMPOUND_STATEMENT(IDENTIFIER)) ENSURE_BLOCK(" +
                 "COMPOUND_STATEMENT(IDENTIFIER)))) RETURN_STATEMENT(LIST_OF_EXPRESSIONS(IDENTIFIER)) BREAK_STATEMENT " +
                 "NEXT_STATEMENT(LIST_OF_EXPRESSIONS(INTEGER)) REDO_STATEMENT RETRY_STATEMENT YIELD_STATEMENT(" +
                 "LIST_OF_EXPRESSIONS(IDENTIFIER)) CALL(LIST_OF_EXPRESSIONS(IDENTIFIER)) ALIAS_STATEMENT(FNAME FNAME) " +
                 "UNDEF_STATEMENT(LIST_OF_EXPRESSIONS(SYMBOL(FNAME))) DEFINED_STATEMENT(IDENTIFIER) LBEGIN_STATEMENT(" +
                 "COMPOUND_STATEMENT(IDENTIFIER)) LEND_STATEMENT(COMPOUND_STATEMENT(IDENTIFIER))",
                 tree("if a then b elsif c then d else e end\nwhile f do g end\nuntil h; end\nfor i, j in k; end\n" +
                      "case l when 1, *m then n else o end\nbegin\n p\nrescue Q => r\n s\nensure\n u\nend\n" +
                      "return v; break; next 1; redo; retry; yield w; super(x)\n" +
                      "alias y z; undef :a; defined?(b); BEGIN { c }; END { d }"));
  }

  @Test
  void patterns() throws IOException {
    // Covers case/in as well as the standalone in and => forms: a guard wraps the pattern in
    // P_IF_GUARD, | gives P_ALTERNATIVES, ^f gives P_VAR_REF and ^(m) gives P_EXPR_REF.
    assertEquals("CASE_STATEMENT(IDENTIFIER IN_CASE(P_IF_GUARD(P_ARRAY_PATTERN(P_VARIABLE_BIND(CONSTANT IDENTIFIER) " +
                 "TO_ARRAY_VALUE(IDENTIFIER)) CONDITION(BOOL_MATCHING_EXPRESSION(IDENTIFIER INTEGER))) " +
                 "COMPOUND_STATEMENT(INTEGER)) IN_CASE(P_ALTERNATIVES(P_HASH_PATTERN(ASSOC(ASSOC_KEY) ASSOC(ASSOC_KEY " +
                 "CONSTANT)) PSEUDO_CONSTANT) COMPOUND_STATEMENT) IN_CASE(P_ALTERNATIVES(P_VAR_REF(IDENTIFIER) " +
                 "P_HASH_PATTERN(COLON_REFERENCE(CONSTANT CONSTANT) ASSOC(ASSOC_KEY))) COMPOUND_STATEMENT) IN_CASE(" +
                 "P_ARRAY_PATTERN(CONSTANT IDENTIFIER TO_ARRAY_VALUE) COMPOUND_STATEMENT)) IN_MATCH(IDENTIFIER " +
                 "P_ARRAY_PATTERN(INTEGER P_EXPR_REF(GROUPED_EXPRESSION(IDENTIFIER)))) IN_MATCH(IDENTIFIER " +
                 "P_HASH_PATTERN(ASSOC(ASSOC_KEY)))",
                 tree("case a\nin [Integer => b, *c] if b > 0 then 1\nin {d:, e: String} | nil\nin ^f | G::H(i:)\n" +
                      "in J[k, *]\nend\nl in [1, ^(m)]\nn => {o:}"));
  }

  @Test
  void errorRecovery() throws IOException {
    // After the unclosed ( and the missing right side, the parser records ERR nodes but still
    // closes the method at end; the unclosed [ leaves an ERR inside ARRAY, and z = 3 still parses
    // as its own assignment.
    assertEquals("METHOD(NAME(FNAME) FUNCTION_ARGUMENT_LIST(ARGUMENT(IDENTIFIER)) ERR BODY_STATEMENT(COMPOUND_STATEMENT(" +
                 "ASSIGNMENT_EXPRESSION(IDENTIFIER ERR) ERR))) ASSIGNMENT_EXPRESSION(IDENTIFIER ARRAY(" +
                 "LIST_OF_EXPRESSIONS(INTEGER INTEGER) ERR)) ASSIGNMENT_EXPRESSION(IDENTIFIER INTEGER)",
                 tree("def m(a\n  x = )\nend\ny = [1, 2\nz = 3"));
    // A backslash at the end of a comment does not join lines, so b = 2 is a separate statement.
    assertEquals("ASSIGNMENT_EXPRESSION(IDENTIFIER INTEGER) ASSIGNMENT_EXPRESSION(IDENTIFIER INTEGER)", tree("a = 1 # c \\\nb = 2"));
    String garbage = "end ) ] } | => . , ; = when else class def ( [ { \"";
    // Stray tokens must all stay in the tree, so the file's text equals the input exactly.
    assertEquals(garbage, parse(garbage).getText());
  }
}
