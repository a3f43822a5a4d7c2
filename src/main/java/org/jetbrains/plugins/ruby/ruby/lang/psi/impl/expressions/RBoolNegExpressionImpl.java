/*
 * PSI node for a boolean negation, a unary expression whose operand handling comes from
 * RUnaryExpressionBase; this class only adds visitor dispatch.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolNegExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RBoolNegExpressionImpl extends RUnaryExpressionBase implements RBoolNegExpression {
    public RBoolNegExpressionImpl(final ASTNode astNode) {
        super(astNode);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby-aware visitors get the dedicated visitRBoolNegExpression callback, and any other
        // visitor falls back to the generic handling of the base class.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRBoolNegExpression(this);
        } else {
            super.accept(visitor);
        }
    }
}
