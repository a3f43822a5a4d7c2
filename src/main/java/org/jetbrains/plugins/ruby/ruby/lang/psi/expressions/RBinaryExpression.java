/*
 * A binary operator expression. The operator element is non-null, but either operand may be null,
 * so callers check both.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RBinaryExpression extends RExpression {
  @NotNull
  PsiElement getOperation();

  @Nullable
  RPsiElement getLeftOperand();

  @Nullable
  RPsiElement getRightOperand();
}
