/*
 * Defines how ERB templates are lexed and parsed, and how their files are built as PSI. It hands
 * out a fresh lexer and parser on each request, fixes the whitespace and comment token sets, and
 * asks for a line break beside ERB separators. Building PSI elements straight from nodes is not
 * supported. mayContainTemplateParts gives a cheap text test for ERB delimiters.
 */
package org.jetbrains.plugins.ruby.erb.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.erb.ErbElementTypes;
import org.jetbrains.plugins.ruby.erb.lexer._ErbLexer;
import org.jetbrains.plugins.ruby.erb.psi.ErbTokenTypes;
import org.jetbrains.plugins.ruby.erb.psi.impl.ErbFileImpl;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyTemplateAwareParserDefinition;

public final class ErbParserDefinition implements RubyTemplateAwareParserDefinition {
    /**
     * Comment token set, built on the first getCommentTokens call and reused after that.
     */
    private TokenSet myCommentTokens = null;

    public @NotNull Lexer createLexer(Project project) {
        return new _ErbLexer();
    }

    public @NotNull IFileElementType getFileNodeType() {
        return ErbElementTypes.ERB_FILE;
    }

    public @NotNull TokenSet getWhitespaceTokens() {
        return ErbTokenTypes.ERB_WHITE_SPACE_TOKENS;
    }

    public @NotNull TokenSet getCommentTokens() {
        if (myCommentTokens == null) {
            // The GraphQL template block token is counted as a comment along with the ERB comment
            // node and its start, text and end tokens.
            myCommentTokens =
                TokenSet.create(
                        ErbElementTypes.ERB_COMMENT_ELEMENT,
                        ErbTokenTypes.ERB_COMMENT_START,
                        ErbTokenTypes.ERB_COMMENT_CHARACTERS,
                        ErbTokenTypes.ERB_COMMENT_END,
                        ErbTokenTypes.GRAPHQL_TEMPLATE_BLOCK);
        }

        return myCommentTokens;
    }

    public @NotNull TokenSet getStringLiteralElements() {
        // Empty set, so no ERB token type is treated as a string literal.
        return TokenSet.EMPTY;
    }

    public @NotNull PsiParser createParser(Project project) {
        return new ErbParser();
    }

    public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
        return new ErbFileImpl(viewProvider);
    }

    public @NotNull ParserDefinition.SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
        // If either neighbour is an ERB separator, a line break is required between them. Any
        // other pair may take optional whitespace.
        if (ErbTokenTypes.ERB_SEPARATORS.contains(left.getElementType()) ||
                ErbTokenTypes.ERB_SEPARATORS.contains(right.getElementType())) {
            return ParserDefinition.SpaceRequirements.MUST_LINE_BREAK;
        } else {
            return ParserDefinition.SpaceRequirements.MAY;
        }
    }

    public @NotNull PsiElement createElement(ASTNode node) {
        // Always throws, so this definition never builds PSI elements from AST nodes.
        throw new UnsupportedOperationException("ErbParserDefinition#createElement called!");
    }

    public boolean mayContainTemplateParts(@NotNull CharSequence codeSample) {
        int codeSampleLength = codeSample.length();
        // Starting at -1 makes the first search begin at offset 0.
        int percentSignIndex = -1;

        while (percentSignIndex < codeSampleLength) {
            percentSignIndex = StringUtil.indexOf(codeSample, '%', percentSignIndex + 1);

            if (percentSignIndex == -1) {
                return false;
            }

            // The index > 0 check keeps charAt from reading before the start. A '%' right after
            // '<' means an opening delimiter, as in "a<%b" (index 2, char 1 is '<').
            if (percentSignIndex > 0 && codeSample.charAt(percentSignIndex -1) == '<') {
                return true;
            }

            // The bound check keeps charAt inside the text. A '%' right before '>' means a closing
            // delimiter, as in "x%>" (index 1, char 2 is '>'). In "50%" the '%' is last, so the
            // next search returns -1 and the result is false.
            if (percentSignIndex < codeSampleLength -1 && codeSample.charAt(percentSignIndex + 1) == '>') {
                return true;
            }
        }

        return false;
    }
}
