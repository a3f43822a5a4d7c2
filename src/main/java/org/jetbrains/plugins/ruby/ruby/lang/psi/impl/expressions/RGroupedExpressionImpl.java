/*
 * PSI node for a grouped expression that exposes its inner expression and sends Ruby visitors to
 * visitGroupedExpression. RGroupedExpressionNavigator depends on getExpression to map an inner
 * expression back to this node, so changing how the child is chosen changes that lookup too.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RGroupedExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RGroupedExpressionImpl extends RPsiElementBaseImpl implements RGroupedExpression {
    public RGroupedExpressionImpl(final ASTNode astNode) {
        super(astNode);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitGroupedExpression(this);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Looks at direct children only and returns the first that is an RPsiElement, or null when the
     * group has none.
     */
    @Nullable
    public RPsiElement getExpression() {
        return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
    }
}
