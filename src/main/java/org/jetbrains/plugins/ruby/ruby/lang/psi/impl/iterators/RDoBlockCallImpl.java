/*
 * Concrete block-call element of type DO_BLOCK_CALL. It adds Ruby visitor dispatch and a
 * presentable text taken from the call part alone.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RBlockCallStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RDoBlockCallImpl extends RBlockCallBase implements RDoBlockCall {
    public RDoBlockCallImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public RDoBlockCallImpl(@NotNull final RBlockCallStub stub) {
        // The stub constructor pins the element type to DO_BLOCK_CALL.
        super(stub, RubyElementTypes.DO_BLOCK_CALL);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby visitors receive visitRDoBlockCall; other visitors fall back to the inherited
        // accept.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRDoBlockCall(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    public String getPresentableText() {
        // Uses the source text of the call child only, so the attached block is left out of the
        // presentable text.
        return getCall().getText();
    }
}
