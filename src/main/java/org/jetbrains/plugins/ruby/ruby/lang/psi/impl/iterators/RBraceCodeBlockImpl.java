/*
 * Concrete code-block element of type BRACE_CODE_BLOCK. It also implements RIndentCOMPSTMT, an
 * interface from the formatter's indent models. It has no body statement, so its statements are
 * found as a direct compound-statement child.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.indent.RIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBraceCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RCodeBlockStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RBraceCodeBlockImpl extends RCodeBlockBase implements RBraceCodeBlock, RIndentCOMPSTMT {

    public RBraceCodeBlockImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public RBraceCodeBlockImpl(@NotNull final RCodeBlockStub stub) {
        // Stub-built instances get BRACE_CODE_BLOCK as their element type.
        super(stub, RubyElementTypes.BRACE_CODE_BLOCK);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby visitors are routed to visitRBraceCodeBlock; other visitors use the default accept.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRBraceCodeBlock(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public RBodyStatement getBodyStatement() {
        return null;
    }

}
