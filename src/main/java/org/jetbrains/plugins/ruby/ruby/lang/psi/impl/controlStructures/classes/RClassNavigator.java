/*
 * Maps a name element back to the class it names, if any.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;

public final class RClassNavigator {

    @Nullable()
    public static RClass getByName(@NotNull RName name) {
        final PsiElement container = name.getParent();

        if (container instanceof RClass) {
            // A class parent alone is not enough: the name must be the class's own name element,
            // so any other RName child under a class yields null.
            if (name.equals(((RClass) container).getClassName())) {
                return (RClass) container;
            }
        }
        return null;
    }
}
