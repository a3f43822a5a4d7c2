/*
 * Binary arithmetic expression node that tightens the left operand to non-null;
 * Objects.requireNonNull throws NullPointerException when the base class yields no left operand
 * instead of returning null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;

public class RMathBinExpressionImpl extends RBinaryExpressionBase implements RBinaryExpression {
    public RMathBinExpressionImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull RPsiElement getLeftOperand() {
        return Objects.requireNonNull(super.getLeftOperand());
    }
}
