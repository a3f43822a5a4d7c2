/*
 * Builds a flat PSI tree for an rbenv gemsets config. One root marker is opened before the loop
 * and closed after every token is consumed. Each significant token becomes its own one-token
 * GEMSET, LOCAL_GEMSET or OPTION node directly under that root.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;

public class RbenvGemsetConfigParser implements PsiParser {

    @NotNull
    @Override
    public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
        final PsiBuilder.Marker rootMarker =  builder.mark();
        while (!builder.eof()) {
            eatWhiteSpaces(builder);
            // An IDENTIFIER whose text is exactly "global" is excluded here and becomes an OPTION
            // instead. For example, "foo" becomes a GEMSET and "global" becomes an OPTION.
            if (builder.getTokenType() == RbenvGemsetTokenTypes.IDENTIFIER && !builder.getTokenText().equals("global")) {
                parseGemset(builder);
            } else if (builder.getTokenType() == RbenvGemsetTokenTypes.DOT_IDENTIFIER) {
                parseLocalGemset(builder);
            } else if (builder.getTokenType() == RbenvGemsetTokenTypes.MINUS_IDENTIFIER || builder.getTokenText().equals("global")) {
                // "-name" entries and the "global" keyword are both treated as options
                parseOption(builder);
            } else {
                // The token is reported and then consumed, so the loop always advances. Without
                // advanceLexer it would spin on the same token forever.
                builder.error(RBundle.message("ruby.rbenv.gemset.config.parser.unexpected.token.error.message"));
                builder.advanceLexer();
            }
        }
        // The root is closed only after the loop, so every child node nests inside it.
        rootMarker.done(root);
        return builder.getTreeBuilt();
    }

    private static void parseOption(PsiBuilder builder) {
        // Each node-building helper wraps exactly one token: mark, advance once, done.
        final PsiBuilder.Marker optionMarker = builder.mark();
        builder.advanceLexer();
        optionMarker.done(RbenvGemsetTokenTypes.OPTION);
    }

    private static void parseLocalGemset(PsiBuilder builder) {
        final PsiBuilder.Marker localGemsetMarker = builder.mark();
        builder.advanceLexer();
        localGemsetMarker.done(RbenvGemsetTokenTypes.LOCAL_GEMSET);
    }

    private static void parseGemset(PsiBuilder builder) {
        final PsiBuilder.Marker gemsetMarker = builder.mark();
        builder.advanceLexer();
        gemsetMarker.done(RbenvGemsetTokenTypes.GEMSET);
    }

    private static void eatWhiteSpaces(PsiBuilder builder) {
        while (RbenvGemsetTokenTypes.WHITE_SPACES.contains(builder.getTokenType())) {
            builder.advanceLexer();
        }
    }
}
