/*
 * PSI node for a Ruby ensure section, pairing a body lookup with visitor dispatch to
 * visitREnsureBlock. Its formatter marker interfaces give its statements wrapped, indented layout.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.wrap.RWrappedAlways;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.REnsureBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class REnsureBlockImpl extends RPsiElementBaseImpl implements REnsureBlock, RWrapAndIndentCOMPSTMT, RWrappedAlways {
    public REnsureBlockImpl(final ASTNode node) {
        super(node);
    }

    public RCompoundStatement getBody() {
        // Returns the first direct RCompoundStatement child; getChildOfType yields null if the
        // node has none.
        return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby visitors get visitREnsureBlock; other visitors use the base class dispatch.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitREnsureBlock(this);
        } else {
            super.accept(visitor);
        }
    }
}
