/*
 * Static lookups from an element to the expression list that directly contains it, using the stub
 * parent when one exists so they also work on stub-backed trees.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;

public final class RListOfExpressionsNavigator {
  @Nullable
  public static RListOfExpressions getByPsiElement(@NotNull final PsiElement element) {
    final PsiElement parent = PsiTreeUtil.getStubOrPsiParent(element);
    return parent instanceof RListOfExpressions ? (RListOfExpressions) parent : null;
  }

  @Nullable
  public static RListOfExpressions getByFirstPsiElement(@NotNull final PsiElement element) {
    final PsiElement parent = PsiTreeUtil.getStubOrPsiParent(element);
    if (!(parent instanceof RListOfExpressions)) { return null; }
    final RListOfExpressions list = (RListOfExpressions) parent;
    // Identity check against getFirstElement, which skips children that are not RPsiElement and
    // heredoc values, so the element must be the list's first real element.
    return list.getFirstElement() == element ? list : null;
  }
}
