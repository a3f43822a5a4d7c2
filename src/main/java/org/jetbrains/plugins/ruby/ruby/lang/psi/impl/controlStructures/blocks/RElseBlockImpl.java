/*
 * PSI node for a Ruby else branch. Its formatter marker interfaces give its statements wrapped,
 * indented layout, and visitor dispatch plus a body lookup let callers reach those statements.
 * RElseBlockNavigator walks the other way, from a body back to this block.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.wrap.RWrappedAlways;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RElseBlockImpl extends RPsiElementBaseImpl implements RElseBlock, RWrapAndIndentCOMPSTMT, RWrappedAlways {
    public RElseBlockImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby-aware visitors get the dedicated visitRElseBlock callback; any other visitor falls
        // through to the generic base dispatch.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRElseBlock(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    public @NotNull RCompoundStatement getBody() {
        // The body is the first direct child of type RCompoundStatement.
        return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
    }
}
