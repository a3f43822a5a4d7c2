/*
 * Finds the arithmetic binary expression that directly contains a string literal, or null when the
 * immediate parent is any other node; only the direct parent is checked.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RBaseString;

public final class RMathBinExpressionNavigator {
  @Nullable
  public static RMathBinExpressionImpl getByRBaseString(@NotNull final RBaseString string) {
    final PsiElement parent = string.getParent();
    return parent instanceof RMathBinExpressionImpl ? (RMathBinExpressionImpl) parent : null;
  }
}
