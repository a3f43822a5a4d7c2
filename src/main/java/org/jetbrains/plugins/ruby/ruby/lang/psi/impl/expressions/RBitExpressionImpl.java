/*
 * Bit-operation binary expression that narrows the inherited left operand to non-null, throwing
 * NullPointerException when no RPsiElement precedes the operator.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;

public class RBitExpressionImpl extends RBinaryExpressionBase implements RBinaryExpression {
  public RBitExpressionImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  public @NotNull RPsiElement getLeftOperand() {
    return Objects.requireNonNull(super.getLeftOperand());
  }
}
