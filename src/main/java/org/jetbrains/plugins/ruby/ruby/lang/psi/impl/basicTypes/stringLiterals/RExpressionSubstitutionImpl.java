/*
 * Element for an interpolated expression inside a string literal. It reaches its inner code in two
 * ways: as the first compound statement child, or as the first Ruby child. Ruby visitors are sent
 * to visitRExpressionSubstitution, and other visitors take the inherited path.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RExpressionSubstitution;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RExpressionSubstitutionImpl extends RPsiElementBaseImpl implements RExpressionSubstitution {

    public RExpressionSubstitutionImpl(ASTNode node) {
        super(node);
    }

    @Nullable
    public RCompoundStatement getCompoundStatement() {
        // Returns the first child of the compound statement type, or null if there is none.
        return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
    }

    @Override
    @Nullable
    public RPsiElement getExpression() {
        // Does not look for the compound statement type, so it can give a different child than
        // getCompoundStatement; it may return null.
        return getFirstRChild();
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor)
            ((RubyElementVisitor) visitor).visitRExpressionSubstitution(this);
        else
            super.accept(visitor);
    }
}
