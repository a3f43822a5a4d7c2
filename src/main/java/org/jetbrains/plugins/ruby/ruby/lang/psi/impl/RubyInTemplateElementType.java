/*
 * Lazily parses Ruby code embedded in a template, as the element type of a chameleon node that can
 * have stubs. parseContents takes a lexer, parser and builder from the subclass and uses the Ruby
 * parser definition. It picks the language level from the node's PSI, times the parse and reports
 * the timing to the platform's parsing diagnostics. Subclasses supply the lexer, the parser and an
 * RBuilder factory.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ParsingDiagnostics;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RubyPsiBuilder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public abstract class RubyInTemplateElementType extends IStubFileElementType {

    /**
     * Create simple element type instance.
     *
     * @param debugName debug name
     */
    public RubyInTemplateElementType(@NonNls String debugName) {
        super(debugName, RubyLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public ASTNode parseContents(@NotNull ASTNode chameleon) {
        // No node is passed here, so createLexer must accept null.
        Lexer lexer = createLexer(null);
        PsiElement parent = chameleon.getPsi();
        Project project = parent.getProject();
        ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
        PsiBuilder tokenBuilder = RubyPsiBuilder.create(chameleon, project, parserDefinition, lexer);
        // The language level is taken from the chameleon's element, so the parse follows the Ruby
        // version set for that location.
        RubyParser parser = createParser(RubyPsiUtilCore.getLanguageLevel(parent));
        long started = System.nanoTime();
        // The parser builds a root node of this type, and only its first child is returned as the
        // node's contents.
        final ASTNode result = parser.parse(this, tokenBuilder).getFirstChildNode();
        // The elapsed time is registered under the parent's language rather than this type's.
        ParsingDiagnostics.registerParse(tokenBuilder, parent.getLanguage(), System.nanoTime() - started);
        return result;
    }

    @NotNull
    public abstract Lexer createLexer(ASTNode lazyParsableElement);

    @NotNull
    public abstract RubyParser createParser(@NotNull LanguageLevel languageLevel);

    public abstract RBuilder createBuilder(@NotNull PsiFile file,
                                           @NotNull ASTNode chameleon,
                                           @NotNull Language language,
                                           @NotNull LanguageLevel languageLevel);

}
