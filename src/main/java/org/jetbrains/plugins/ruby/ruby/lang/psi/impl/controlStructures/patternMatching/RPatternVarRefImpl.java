/*
 * PSI node for a variable reference inside a pattern. getVariable picks the referenced variable
 * from its direct children, and accept routes Ruby visitors to their pattern-variable callback
 * while any other visitor falls through to the base element handling.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RPatternVarRef;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RPatternVarRefImpl extends RPsiElementBaseImpl implements RPatternVarRef
{
    public RPatternVarRefImpl(@NotNull final ASTNode astNode)
    {
        super(astNode);
    }

    @Nullable
    @Override
    public RExpression getVariable()
    {
        // Both child lookups run before the choice is made. An RIdentifier child is preferred, the
        // first RVariable child is the fallback, and null results when neither exists.
        return ObjectUtils.chooseNotNull(PsiTreeUtil.getChildOfType(this, RIdentifier.class), PsiTreeUtil.getChildOfType(this, RVariable.class));
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor)
    {
        // Returning right after the callback keeps the base visit from also running for Ruby
        // visitors.
        if (visitor instanceof RubyElementVisitor)
        {
            ((RubyElementVisitor)visitor).visitRPatternVarRef(this);
            return;
        }
        super.accept(visitor);
    }
}
