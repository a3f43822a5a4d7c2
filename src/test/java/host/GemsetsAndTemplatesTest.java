/*
 * Writes small files into a temporary folder and prints their parse trees through the example
 * host's tree command, checking element types and offset ranges for an rbenv gemsets file and for
 * ERB templates. A separate test checks the inject command on Ruby strings. Each tree line gives
 * the element class, its type and a (start,end) range, with children indented two spaces deeper
 * than their parent.
 */
package host;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static host.ExampleHostTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GemsetsAndTemplatesTest {
  @Test
  void gemsetsFileHasGemsetsLocalGemsetsAndOptionsAndAnErrorForABadToken(@TempDir Path folder) throws Exception {
    // Offsets: rails5 0-6, .gems 7-12, -global 13-20, global 21-27, then $x from 28, and the
    // newline ends the file at 31; the $ is the bad character.
    Files.writeString(folder.resolve(".rbenv-gemsets"), "rails5 .gems -global global $x\n");
    String tree = run(folder, "tree", ".rbenv-gemsets");
    assertTrue(tree.startsWith("RbenvGemsetsFileImpl rbenv-gemsets (0,31)"), tree);
    assertTrue(tree.contains("  RbenvGemsetImpl GEMSET (0,6)\n"), tree);
    assertTrue(tree.contains("  RbenvLocalGemsetImpl LOCAL_GEMSET (7,12)\n"), tree);
    assertTrue(tree.contains("  RbenvOptionImpl OPTION (13,20)\n"), tree);
    assertTrue(tree.contains("  RbenvOptionImpl OPTION (21,27)\n"), tree);
    // The error element is empty at 28 and comes right before the one-character BAD_CHARACTER
    // leaf.
    assertTrue(tree.contains("  PsiErrorElementImpl ERROR_ELEMENT (28,28) Unexpected token\n  LeafPsiElement BAD_CHARACTER (28,29)\n"), tree);
  }

  @Test
  void templateTreeHasTagsAndCommentAndItsRubyViewOneProgramAcrossTheTags(@TempDir Path folder) throws Exception {
    Files.writeString(folder.resolve("page.erb"),
                      "<ul><% @items.each do |i| %><li><%= i %></li><% end %></ul><%# note %>\n");
    String tree = run(folder, "tree", "page.erb");
    assertTrue(tree.startsWith("ErbFileImpl ERB_FILE (0,71)\n  LeafPsiElement TEMPLATE_CHARACTERS (0,4)\n"), tree);
    assertTrue(tree.contains("  ErbCodeInjectionTagImpl ERB_XML_TAG (32,40)\n    LeafPsiElement ERB_EXPRESSION_START (32,35)\n"
                             + "    LeafPsiElement RUBY_CODE_CHARACTERS (35,38)\n    LeafPsiElement ERB_SCRIPTLET_END (38,40)\n"), tree);
    assertTrue(tree.contains("  ErbCommentImpl ERB_COMMENT_ELEMENT (59,70)\n    PsiCommentImpl ERB_COMMENT_START (59,62)\n"), tree);
    String ruby = tree.substring(tree.indexOf("ErbRubyFileImpl RUBY_CODE_IN_ERB (0,71)\n"));
    assertTrue(ruby.contains("    RDoBlockCallImpl DO_BLOCK_CALL (7,51)\n"), ruby);
    // The template text %><li><%= between the two tags, 26 to 35, appears in the Ruby view as one
    // outer element inside the block, so the block from @items at 7 to end at 51 parses as a
    // single call.
    assertTrue(ruby.contains("            ErbOuterLanguageElement TEMPLATE_IN_RUBY (26,35)\n            PsiWhiteSpaceImpl WHITE_SPACE (35,36)\n"
                             + "            RIdentifierImpl IDENTIFIER (36,37)\n"), ruby);
    assertTrue(ruby.contains("        LeafPsiElement end (48,51)\n"), ruby);
  }

  @Test
  void aTagLeftOpenRunsToTheEndWithAnError(@TempDir Path folder) throws Exception {
    Files.writeString(folder.resolve("open.erb"), "a<%= x");
    String tree = run(folder, "tree", "open.erb");
    // An unclosed tag runs to the end of the text, 6, where an empty error element follows the
    // code.
    assertTrue(tree.contains("  ErbCodeInjectionTagImpl ERB_XML_TAG (1,6)\n    LeafPsiElement ERB_EXPRESSION_START (1,4)\n"
                             + "    LeafPsiElement RUBY_CODE_CHARACTERS (4,6)\n    PsiErrorElementImpl ERROR_ELEMENT (6,6) The tag is not closed\n"), tree);
  }

  @Test
  void injectNamesErbForTheTemplateOfErbNewAndNoneElsewhere(@TempDir Path folder) throws Exception {
    Files.writeString(folder.resolve("a.rb"), "t = ERB.new(\"<%= x %>\")\nputs \"<%= x %>\"\nERB.new(1, \"<%= x %>\")\n");
    assertEquals("ERB\n", run(folder, "inject", "a.rb:1"));
    assertEquals("none\n", run(folder, "inject", "a.rb:2"));
    assertEquals("none\n", run(folder, "inject", "a.rb:3"));
  }
}
