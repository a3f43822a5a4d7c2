/*
 * PSI node for multiple assignment that presents each side as a flat list. getObject is treated as
 * the left side and getValue as the right; either may be an RListOfExpressions or a single
 * expression. expand normalises both cases, so callers can read the elements without checking
 * isMultiLhs or isMultiRhs first.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RMultiAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RMultiAssignmentExpressionImpl extends RAssignmentExpressionBase implements RMultiAssignmentExpression {
    public RMultiAssignmentExpressionImpl(final ASTNode astNode) {
        super(astNode);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRMultiAssignmentExpression(this);
        } else {
            super.accept(visitor);
        }
    }

    public boolean isMultiLhs() {
        return getObject() instanceof RListOfExpressions;
    }

    public boolean isMultiRhs() {
        return getValue() instanceof RListOfExpressions;
    }

    @SuppressWarnings("unchecked")
    public @NotNull List<? extends RPsiElement> getLhsElements() {
        return expand(getObject());
    }

    @SuppressWarnings("unchecked")
    public @NotNull List<? extends RPsiElement> getRhsElements() {
        return expand(getValue());
    }

    @SuppressWarnings("unchecked")
    private static @NotNull List<? extends RPsiElement> expand(final @Nullable RPsiElement expression) {
        // A missing side gives an empty list, a list gives its elements, and any other expression
        // a one-element list: with a two-element list on the left and a single expression on the
        // right, getLhsElements returns two items and getRhsElements one.
        if (expression == null) {
            return Collections.emptyList();
        } else if (expression instanceof RListOfExpressions) {
            return ((RListOfExpressions) expression).getElements();
        } else {
            return Collections.singletonList(expression);
        }
    }
}
