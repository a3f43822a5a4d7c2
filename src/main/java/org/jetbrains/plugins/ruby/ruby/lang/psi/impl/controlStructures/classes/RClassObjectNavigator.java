/*
 * Returns the class-object element that directly wraps a given element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RClassObject;

public final class RClassObjectNavigator {
    private RClassObjectNavigator() {
    }

    @Nullable
    public static RClassObject getByElement(@NotNull PsiElement element) {
        // Only the immediate parent is checked, so an element nested deeper inside the expression
        // yields null.
        final PsiElement parentElement = element.getParent();
        return (parentElement instanceof RClassObject) ? (RClassObject) parentElement : null;
    }
}
