/*
 * PSI node for a shift expression, treated as a binary expression whose left operand is never
 * null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;

public class RShiftExpressionImpl extends RBinaryExpressionBase implements RBinaryExpression {

  public RShiftExpressionImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @NotNull
  @Override
  public RPsiElement getLeftOperand() {
    //Receiver here is always present
    return Objects.requireNonNull(super.getLeftOperand());
  }
}
