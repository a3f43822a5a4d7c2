/*
 * Finds the shift expression whose left operand is the given element, checking only the direct
 * parent and returning null otherwise.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;

public final class RShiftExpressionNavigator {
    private RShiftExpressionNavigator() {

    }

    @Nullable
    public static RBinaryExpression getShiftExpressionByLeftPart(@NotNull PsiElement element) {
        PsiElement parent = element.getParent();
        // Tests the concrete implementation class, so other binary expressions are not matched.
        if(parent instanceof RShiftExpressionImpl) {
            RShiftExpressionImpl parentExp = (RShiftExpressionImpl)parent;
            // Throws if the parent has no left operand.
            if(parentExp.getLeftOperand() == element) {
                return parentExp;
            }
        }
        return null;
    }
}
