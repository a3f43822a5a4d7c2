/*
 * Declares the three identifier token kinds the lexer emits and the three composite node types the
 * parser builds from them. All of them belong to the gemsets language, and each string is the
 * debug name shown in PSI dumps.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public interface RbenvGemsetTokenTypes {
    IElementType IDENTIFIER = new IElementType("INDENTIFIER", RbenvGemsetsLanguage.INSTANCE);
    IElementType DOT_IDENTIFIER = new IElementType("LOCAL_INDENTIFIER", RbenvGemsetsLanguage.INSTANCE);
    IElementType MINUS_IDENTIFIER = new IElementType("MINUS_IDENTIFIER", RbenvGemsetsLanguage.INSTANCE);
    IElementType GEMSET = new RbenvGemsetsElementType("GEMSET");
    IElementType LOCAL_GEMSET = new RbenvGemsetsElementType("LOCAL_GEMSET");
    IElementType OPTION = new RbenvGemsetsElementType("OPTION");
    /**
     * Reuses the platform's standard whitespace set, which the parser's skip loop checks.
     */
    TokenSet WHITE_SPACES = TokenSet.WHITE_SPACE;

    /**
     * Gives composite node types their own class, separate from the plain lexer tokens.
     */
    class RbenvGemsetsElementType extends IElementType {
        public RbenvGemsetsElementType(@NotNull String debugName) {
            super(debugName, RbenvGemsetsLanguage.INSTANCE);
        }
    }
}
