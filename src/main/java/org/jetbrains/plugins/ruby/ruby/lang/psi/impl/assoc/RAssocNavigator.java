/*
 * Maps a key or value element back to the pair that holds it. The result is null when the parent
 * is not a pair.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.assoc;

import com.intellij.psi.PsiElement;

import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;

public final class RAssocNavigator {

    public static RAssoc getAssocByKey(PsiElement element) {
        final PsiElement psiElement = element.getParent();
        // The identity check makes sure the element is exactly that pair's key, so the pair's
        // value or other children return null here.
        if (psiElement instanceof RAssoc && ((RAssoc) psiElement).getKey() == element) {
            return (RAssoc) psiElement;
        }
        return null;
    }

    public static RAssoc getAssocByValue(PsiElement element) {
        final PsiElement psiElement = element.getParent();
        if (psiElement instanceof RAssoc && ((RAssoc) psiElement).getValue() == element) {
            return (RAssoc) psiElement;
        }
        return null;
    }
}
