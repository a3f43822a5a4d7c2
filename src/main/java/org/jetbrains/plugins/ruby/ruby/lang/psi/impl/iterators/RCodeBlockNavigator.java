/*
 * Maps a compound statement to the code block that owns it, looking through at most one
 * RBodyStatement wrapper in between.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;

public final class RCodeBlockNavigator {

    private RCodeBlockNavigator() {}

    @Nullable
    public static RCodeBlock getByBlockCmsSt(@NotNull RCompoundStatement element) {
        // Skips a single RBodyStatement level, mirroring how RCodeBlockBase.getCompoundStatement
        // reads statements either from a body statement or directly.
        PsiElement parent = element.getParent();
        if (parent instanceof RBodyStatement) {
            parent = parent.getParent();
        }
        // Any other parent, including a body statement that is not inside a code block, gives
        // null.
        if (parent instanceof RCodeBlock) {
            return (RCodeBlock)parent;
        } else {
            return null;
        }
    }
}
