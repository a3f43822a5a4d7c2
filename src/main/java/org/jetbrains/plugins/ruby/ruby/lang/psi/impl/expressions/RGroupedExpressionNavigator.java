/*
 * Static helper, not instantiable, that finds the grouped expression directly wrapping an element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RGroupedExpression;

public final class RGroupedExpressionNavigator {
  private RGroupedExpressionNavigator() {}

  @Nullable
  public static RGroupedExpression getByExpression(@NotNull final PsiElement expression) {
    final PsiElement parent = expression.getParent();
    if (parent instanceof RGroupedExpression) {
      final RGroupedExpression grouped = (RGroupedExpression) parent;
      // Being a child is not enough: the element must be the exact node getExpression returns, so
      // any later Ruby child of the same group yields null.
      return grouped.getExpression() == expression ? grouped : null;
    }
    return null;
  }
}
