/*
 * Static helpers that map a code block, a call, or block parameters back to the enclosing
 * RBlockCall. Each helper returns null unless the given element sits in exactly the expected
 * position under that block call.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators;

import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;

public final class RBlockCallNavigator {

    private RBlockCallNavigator() {
    }

    @Nullable
    public static RBlockCall getByBlock(@NotNull RCodeBlock block) {
        // The parent must be a block call whose getBlock() is this very block (an identity check);
        // any other parent gives null.
        final RBlockCall parent = ObjectUtils.tryCast(block.getParent(), RBlockCall.class);
        return parent != null && parent.getBlock() == block ? parent : null;
    }

    @Nullable
    public static RBlockCall getByCall(@NotNull RPsiElement call) {
        final PsiElement parent = call.getParent();
        // Identity on getCall() ensures the element is the call part of the block call and not
        // some other child.
        if ((parent instanceof RBlockCall) && ((RBlockCall) parent).getCall() == call) {
            return (RBlockCall)parent;
        }
        return null;
    }

    @Nullable
    public static RBlockCall getByBlockParameters(@NotNull RArgumentList blockParameters) {
        // The parameters must be a direct child of a code block; the answer then comes from
        // RCodeBlock.getBlockCall, which can itself be null.
        if (blockParameters.getParent() instanceof RCodeBlock) {
            return ((RCodeBlock)blockParameters.getParent()).getBlockCall();
        }
        return null;
    }
}
