/*
 * Finds the Ruby file that directly owns a compound statement, if there is one.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

public final class RFileNavigator {
    @Nullable
    public static RFile getByRCompoundStatement(@NotNull RCompoundStatement statement) {
        PsiElement parent = statement.getParent();
        // Returns a file only when the statement is an immediate child of an RFile, and null for a
        // statement nested deeper, such as one inside a method body.
        return parent instanceof RFile ? (RFile) parent : null;
    }
}
