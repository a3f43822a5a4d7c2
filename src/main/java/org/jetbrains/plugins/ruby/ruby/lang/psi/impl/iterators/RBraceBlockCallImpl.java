/*
 * Concrete block-call element of type BRACE_BLOCK_CALL, with all behaviour inherited from
 * RBlockCallBase except visitor dispatch.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBraceBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RBlockCallStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RBraceBlockCallImpl extends RBlockCallBase implements RBraceBlockCall {
    public RBraceBlockCallImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public RBraceBlockCallImpl(@NotNull final RBlockCallStub stub) {
        // The stub constructor fixes the element type to BRACE_BLOCK_CALL, matching the type of
        // nodes built through the AST constructor.
        super(stub, RubyElementTypes.BRACE_BLOCK_CALL);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby visitors get the specific visitRBraceBlockCall callback; any other visitor falls
        // back to the inherited accept.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRBraceBlockCall(this);
        } else {
            super.accept(visitor);
        }
    }

}
