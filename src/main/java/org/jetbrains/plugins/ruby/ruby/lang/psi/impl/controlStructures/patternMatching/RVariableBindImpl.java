/*
 * Binds a pattern to a name. The node expects its pattern as the first child and an identifier as
 * the last child, and exposes each through its own accessor; accept sends Ruby visitors to the
 * bind-specific callback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RVariableBind;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RVariableBindImpl extends RPsiElementBaseImpl implements RVariableBind
{
    public RVariableBindImpl(@NotNull ASTNode astNode)
    {
        super(astNode);
    }
    @Override
    @NotNull
    public RPsiElement getPattern()
    {
        // Only the raw first child is checked, with no skipping of other children. A first child
        // that is not an R element is treated as a broken tree and throws instead of returning
        // null.
        PsiElement firstChild = getFirstChild();
        if (!(firstChild instanceof RPsiElement))
        {
            throw new IllegalStateException("First child must have been a pattern");
        }
        return (RPsiElement)firstChild;
    }

    @Nullable
    @Override
    public RIdentifier getVariable()
    {
        // Null when the last child is not an RIdentifier, so callers must handle a bind that has
        // no variable name.
        return ObjectUtils.tryCast(getLastChild(), RIdentifier.class);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor)
    {
        if (visitor instanceof RubyElementVisitor)
        {
            ((RubyElementVisitor)visitor).visitRVariableBind(this);
            return;
        }
        super.accept(visitor);
    }
}
