/*
 * Represents a destructuring method argument. It looks up its name one level deeper than plain
 * arguments do, and Ruby visitors get it through their own visitRArgumentDestructing callback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentDestructing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RArgumentDestructingImpl extends RArgumentImpl implements RArgumentDestructing {
    public RArgumentDestructingImpl(ASTNode node) {
        super(node);
    }

    /**
     * Searches the direct children of the element returned by getFirstRChild, not this node's own
     * children. The result is null when that element holds no identifier, which in turn gives the
     * argument an empty name.
     */
    @Nullable
    @Override
    public RIdentifier getIdentifier() {
        return PsiTreeUtil.getChildOfType(getFirstRChild(), RIdentifier.class);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {

        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRArgumentDestructing(this);
        } else {
            super.accept(visitor);
        }

    }
}
