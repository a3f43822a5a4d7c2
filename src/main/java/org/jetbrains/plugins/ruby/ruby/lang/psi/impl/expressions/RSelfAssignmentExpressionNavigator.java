/*
 * Finds the self-assignment expression whose object is exactly the given element, looking only at
 * the element's direct parent. Callers use it to tell whether an element is the target being
 * assigned; it returns null otherwise.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RSelfAssignmentExpression;

public final class RSelfAssignmentExpressionNavigator {
    private RSelfAssignmentExpressionNavigator() {

    }

    @Nullable
    public static RSelfAssignmentExpression getSelfAssignmentByLeftPart(@NotNull PsiElement element) {
        PsiElement parent = element.getParent();
        if(parent instanceof RSelfAssignmentExpression) {
            RSelfAssignmentExpression parentExp = (RSelfAssignmentExpression)parent;
            // Compares by identity, so the element must be that very child node.
            if(parentExp.getObject() == element) {
                return parentExp;
            }
        }
        return null;
    }
}
