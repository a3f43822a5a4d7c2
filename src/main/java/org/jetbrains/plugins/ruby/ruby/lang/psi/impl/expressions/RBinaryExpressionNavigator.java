/*
 * Reverse lookups from an operator token or an operand to the enclosing binary expression. Only
 * the direct parent is examined, and identity is confirmed through that parent's own accessors, so
 * an element nested deeper yields null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;

public final class RBinaryExpressionNavigator {

  public static @Nullable RBinaryExpression getBinaryExpressionByOperation(@NotNull PsiElement element) {
    RBinaryExpression binExpression = ObjectUtils.tryCast(element.getParent(), RBinaryExpression.class);
    // tryCast gives null for a non-binary parent; otherwise the element must be the very operator
    // node the parent reports.
    return binExpression != null && binExpression.getOperation() == element ? binExpression : null;
  }

  public static @Nullable RBinaryExpression getBinaryExpressionByOperand(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    // Each operand comparison recomputes the operator via getOperation, and either side matching
    // is enough.
    return parent instanceof RBinaryExpression &&
           (((RBinaryExpression)parent).getLeftOperand() == element ||
            ((RBinaryExpression)parent).getRightOperand() == element)
           ? (RBinaryExpression)parent
           : null;
  }
}
