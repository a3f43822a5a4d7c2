/*
 * Range expression node built on the binary-expression base, so its two ends come from
 * RBinaryExpressionBase; it adds only visitor dispatch.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RRangeExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RRangeExpressionImpl extends RBinaryExpressionBase implements RRangeExpression {
    public RRangeExpressionImpl(final ASTNode astNode) {
        super(astNode);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby visitors receive visitRRangeExpression; any other visitor gets the base class
        // accept.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRRangeExpression(this);
        } else {
            super.accept(visitor);
        }
    }
}
