/*
 * Finds the superclass clause that encloses a given element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RSuperClass;

public final class RSuperClassNavigator {

    @Nullable
    public static RSuperClass getByPsiElement(@NotNull PsiElement element) {
        // Searching starts at the element's parent and walks up through all ancestors, returning
        // null when none is an RSuperClass.
        return PsiTreeUtil.getParentOfType(element, RSuperClass.class);
    }
}
