/*
 * Supplies the lexer, parser and builder for a lazily parsed block of Ruby code embedded in an ERB
 * template. createBuilder calls createLexer on the same chameleon node, so both get the same start
 * state. That state comes from the nearest ERB outer element at or before the node: if its text
 * ends in a scriptlet opener such as "<%=", lexing begins in _ErbLexer.RUBY, otherwise in state 0.
 */
package org.jetbrains.plugins.ruby.erb.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.lexer.ErbRubyLexer;
import org.jetbrains.plugins.ruby.erb.lexer._ErbLexer;
import org.jetbrains.plugins.ruby.erb.parser.ErbRubyBuilder;
import org.jetbrains.plugins.ruby.erb.parser.ErbRubyParser;
import org.jetbrains.plugins.ruby.erb.psi.ErbOuterLanguageElement;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RubyPsiBuilder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyInTemplateElementType;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class RubyCodeInErbType extends RubyInTemplateElementType {
  /**
   * Openers after which the following text is Ruby; all of them select the same state, so their
   * order and the overlap of "<%" with the longer forms do not change the result.
   */
  private static final String[] IN_SCRIPLET_STATE_PREFIXES = {
    "<%", "<%==", "<%=", "<%#", "<%-"
  };

  public RubyCodeInErbType(@NonNls final String debugName) {
    super(debugName);
  }

  @Override
  public @NotNull Lexer createLexer(@Nullable final ASTNode lazyParsableElement) {
    // A null node, or no outer element found, leaves state 0. Example: outer text "<p><%=" ends
    // with "<%=" and gives RUBY; outer text "<p>" matches no prefix.
    int initialState = 0;

    if (lazyParsableElement != null) {
      final String outerElementText = findOuterElementTextBefore(lazyParsableElement);
      if (outerElementText != null) {
        for (final String statePrefix : IN_SCRIPLET_STATE_PREFIXES) {
          if (outerElementText.endsWith(statePrefix)) {
            // start the lexer inside a scriptlet
            initialState = _ErbLexer.RUBY;
            break;
          }
        }
      }
    }

    return new ErbRubyLexer(false, initialState);
  }

  /**
   * Steps back through previous siblings and, on reaching a first child, moves up to the parent
   * and continues from there. It returns the text of the first ErbOuterLanguageElement it meets,
   * which may be the start node itself. It never descends into earlier siblings' children, and it
   * returns null once the root is passed.
   */
  @Nullable
  private static String findOuterElementTextBefore(@NotNull ASTNode current) {
    while (current != null) {
      if (current instanceof ErbOuterLanguageElement) {
        return current.getText();
      }

      if (current.getTreePrev() != null) {
        current = current.getTreePrev();
        continue;
      }
      current = current.getTreeParent();
    }
    return null;
  }

  @Override
  public @NotNull RubyParser createParser(@NotNull final LanguageLevel languageLevel) {
    return new ErbRubyParser(languageLevel);
  }

  @Override
  public RBuilder createBuilder(@NotNull final PsiFile psiFile,
                                @NotNull final ASTNode chameleon,
                                @NotNull final Language languageForParser,
                                @NotNull final LanguageLevel languageLevel) {
    final Project project = psiFile.getProject();
    final Lexer lexer = createLexer(chameleon);
    // The parser definition comes from languageForParser, not from the chameleon's own type, and
    // the builder gets the scriptlet-aware lexer.
    final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(languageForParser);
    final PsiBuilder builder = RubyPsiBuilder.create(chameleon, project, parserDefinition, lexer);
    return new ErbRubyBuilder(builder, languageLevel);
  }
}
