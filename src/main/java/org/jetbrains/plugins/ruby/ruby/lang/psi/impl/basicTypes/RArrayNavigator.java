/*
 * Walks up from an element to the array literal that holds it, going through its enclosing
 * expression list.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes;

import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArray;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RListOfExpressionsNavigator;

public final class RArrayNavigator {

  private RArrayNavigator() {
  }

  @Nullable
  public static RArray getByElement(@NotNull PsiElement element) {
    // Each step may yield null: the element may not be in an expression list, or the list's parent
    // may not be an RArray. Any of these cases ends the chain with null rather than throwing.
    return Optional.ofNullable(RListOfExpressionsNavigator.getByPsiElement(element))
                   .map(RListOfExpressions::getParent)
                   .map((parent) -> ObjectUtils.tryCast(parent, RArray.class))
                   .orElse(null);
  }

}
