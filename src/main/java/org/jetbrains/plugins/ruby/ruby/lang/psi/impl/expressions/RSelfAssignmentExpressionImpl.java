/*
 * Self-assignment expression node built on the assignment base, adding a dedicated visitor
 * callback and a fixed call flag.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RSelfAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RSelfAssignmentExpressionImpl extends RAssignmentExpressionBase implements RSelfAssignmentExpression {
    public RSelfAssignmentExpressionImpl(final ASTNode astNode) {
        super(astNode);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRSelfAssignmentExpression(this);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Constant true for every instance, whatever the operator or operands, so callers checking
     * isCall always treat this node as a call.
     */
    public boolean isCall() {
        return true;
    }
}
