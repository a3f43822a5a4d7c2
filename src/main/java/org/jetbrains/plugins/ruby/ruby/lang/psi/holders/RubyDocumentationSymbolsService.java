/*
 * Gathers the members that YARD directives declare in comments around a body, keyed by name. The
 * walk goes through the owner's children in source order and groups consecutive comments into
 * blocks. Any other child closes the current block, which is then parsed, and the walk descends
 * only into the child that contains the body. Each closed block runs through the YARD parser, and
 * every symbol-producing tag adds its symbols to an insertion-ordered map. The service keeps no
 * state; the block buffer and result map pass through the static helpers.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.rdoc.yard.DocumentationSymbolProducer;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDParser;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySpaceUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the members that YARD directives (`# @!method`, `# @!attribute`, `# @attr`) declare in a body.
 */
public class RubyDocumentationSymbolsService {
  /**
   * The platform returns the application-level service instance; the class has no fields, so every
   * call works only on its own locals.
   */
  @NotNull
  public static RubyDocumentationSymbolsService instance() {
    return ApplicationManager.getApplication().getService(RubyDocumentationSymbolsService.class);
  }

  /**
   * The declared members by name. The comments of the owner down to its body and those between the statements of the
   * body count; each run of comment lines is one documentation block.
   */
  @NotNull
  public Map<String, DocumentationSymbol<?>> collectDocumentationSymbols(@NotNull PsiElement owner, @NotNull RCompoundStatement body) {
    // LinkedHashMap keeps the order in which names first appear; a later symbol with the same name
    // replaces the value but not the position.
    final Map<String, DocumentationSymbol<?>> result = new LinkedHashMap<>();
    // The shared buffer for the current run of comments. It is passed into the recursion, so a run
    // can continue from the end of a child into the siblings after it.
    final List<PsiComment> block = new ArrayList<>();
    collect(owner, body, block, result);
    // Flushes comments still buffered when the walk ends, such as trailing comments after the last
    // statement; otherwise they would never be parsed.
    addSymbols(block, result);
    return result;
  }

  private static void collect(@NotNull PsiElement element, @NotNull RCompoundStatement body, @NotNull List<PsiComment> block,
                              @NotNull Map<String, DocumentationSymbol<?>> result) {
    // Visits every direct child, including whitespace and comments, in source order.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Comments only accumulate here, and a single soft newline between them is skipped, so
      // consecutive comment lines stay in one block.
      if (child instanceof PsiComment comment) {
        block.add(comment);
      }
      else if (!RubySpaceUtil.isSingleSoftNewLine(child)) {
        // A non-comment child closes the run. For `# @!method a`, `# @!method b`, `foo`, the two
        // comment lines form one block, which is parsed here when `foo` is reached.
        addSymbols(block, result);
        // Cleared after parsing so no comment is parsed twice, and so the run inside a descended
        // child starts empty.
        block.clear();
        // The check is not strict, so the body itself is entered too. Inside the body no statement
        // contains the body, so statements are not descended, and only comments between them
        // count.
        if (PsiTreeUtil.isAncestor(child, body, false)) collect(child, body, block, result);
      }
    }
  }

  private static void addSymbols(@NotNull List<PsiComment> block, @NotNull Map<String, DocumentationSymbol<?>> result) {
    // Skips parsing when the run is empty, which happens whenever two code children are adjacent.
    if (block.isEmpty()) return;
    for (YARDTag tag : YARDParser.parse(block)) {
      // Only tags that produce documentation symbols contribute; other YARD tags in the block are
      // ignored.
      if (tag instanceof DocumentationSymbolProducer producer) {
        for (DocumentationSymbol<?> symbol : producer.createDocumentationSymbols()) {
          // A duplicate name overwrites the earlier symbol, so the last directive for a name wins.
          result.put(symbol.getName(), symbol);
        }
      }
    }
  }
}
