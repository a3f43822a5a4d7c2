/*
 * Represents a Ruby method call that carries a code block. Call details are delegated to the child
 * RPossibleCall, and the block comes from the child RCodeBlock. Command name, call type, nested
 * FQN and documentation symbols are read from the green stub when one exists, and computed from
 * the tree otherwise. The call acts as a namespace only when its call type is a
 * RubyCallTypeWithScopeContext, and getFQN, getFQNWithNesting and getDocumentationSymbols all
 * depend on that test.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RNamespace;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RubyDocumentationSymbolsService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RStubBasedPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.CallTypeWithStructurePresentation;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeWithScopeContext;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RBlockCallStub;

public abstract class RBlockCallBase extends RStubBasedPsiElementBase<RBlockCallStub> implements RBlockCall,
        StubBasedPsiElement<RBlockCallStub> {
    public RBlockCallBase(@NotNull final ASTNode node) {
        super(node);
    }

    public RBlockCallBase(@NotNull final RBlockCallStub stub, @NotNull final IElementType nodeType) {
        super(stub, nodeType);
    }

    /**
     * True only when the call type can supply a scope context; getCallType may answer from the
     * stub, so this check needs no AST.
     */
    public boolean isValidNamespace() {
        return getCallType() instanceof RubyCallTypeWithScopeContext;
    }


    @Override
    @NotNull
    public FQN getFQN() {
        final FQN res;
        // When the call type has no scope context, the result is FQN.INVALID rather than null,
        // which keeps the @NotNull contract.
        if (isValidNamespace()) {
            res = ((RubyCallTypeWithScopeContext) getCallType()).getScopeContext(this);
        } else {
            res = FQN.INVALID;
        }
        return res;
    }

    @Override
    @NotNull
    public FQN getFQNWithNesting() {
        // The stub already stores the fully nested FQN, so the recursive walk below runs only for
        // elements that have no stub.
        final RBlockCallStub stub = getGreenStub();
        if (stub != null) {
            return stub.getFQNWithNesting();
        }
        // Returns early for an invalid element, before any tree access such as the
        // parent-namespace lookup.
        if (!isValid()) {
            return FQN.INVALID;
        }

        final FQN fqn = getFQN();
        // The parent's getFQNWithNesting applies the same rule to its own parents, so the prefix
        // builds up recursively. For example, a parent whose nested FQN is A with an own FQN of B
        // gives concat(A, B); with no parent namespace, the own FQN is returned unchanged.
        final RNamespace parentNamespace = RubyPsiUtilCore.getParentNamespace(this);
        if (parentNamespace == null) {
            return fqn;
        }
        return FQN.Builder.concat(parentNamespace.getFQNWithNesting(), fqn);
    }

    @Override
    public ItemPresentation getPresentation() {
        final RubyCallType<?> type = getCallType();
        // Call types that implement CallTypeWithStructurePresentation decide the presentation;
        // every other type falls back to the inherited default.
        if (type instanceof CallTypeWithStructurePresentation) {
            return ((CallTypeWithStructurePresentation) type).getPresentation(this);
        }
        return super.getPresentation();
    }

    @Override
    @NotNull
    public RPossibleCall getCall() {
        // Takes the first direct child that is an RPossibleCall; getPsiCommand, getReceiver,
        // getArguments and the non-stub branches of getCommand and getCallType all go through it.
        return PsiTreeUtil.getChildOfType(this, RPossibleCall.class);
    }

    @Override
    @NotNull
    public RCodeBlock getBlock() {
        // getStubChildOfType searches stub children when the element is stub-backed, so reaching
        // the block does not force the AST to load.
        return PsiTreeUtil.getStubChildOfType(this, RCodeBlock.class);
    }

    public RPsiElement getLoopBody() {
        // For loop purposes, the body is the whole code block.
        return getBlock();
    }

    @Nullable
    @Override
    public PsiElement getPsiCommand() {
        return getCall().getPsiCommand();
    }

    @Override
    public String getCommand() {
        RBlockCallStub stub = getGreenStub();
        // With a stub, the command name comes from stored data; without one, it is read from the
        // call child.
        return stub != null ? stub.getCommandName() : getCall().getCommand();
    }


    @Nullable
    @Override
    public RPsiElement getReceiver() {
        return getCall().getReceiver();
    }

    @Override
    public boolean isCall() {
        // Every block call counts as a call, whatever its call type.
        return true;
    }

    @NotNull
    @Override
    public List<RPsiElement> getArguments() {
        return getCall().getArguments();
    }

    @Override
    @NotNull
    public RubyCallType<?> getCallType() {
        final RBlockCallStub stub = getGreenStub();
        if (stub != null) {
            // The stub keeps the call type inside its call data, which avoids parsing the call
            // child.
            return stub.getCallData().getCallType();
        }
        return getCall().getCallType();
    }

    @NotNull
    public Map<String, DocumentationSymbol<?>> getDocumentationSymbols() {
        // A stub supplies precomputed symbols; otherwise the result is cached per element and
        // depends on the containing file, so it is recomputed after that file changes.
        RBlockCallStub stub = getGreenStub();
        if (stub != null) {
            return stub.getDocumentationSymbols();
        }
        return CachedValuesManager.getCachedValue(this, () -> {
            // Call types without a scope context yield an empty map.
            if (!(getCallType() instanceof RubyCallTypeWithScopeContext)) {
                return new CachedValueProvider.Result<>(Collections.emptyMap(), getContainingFile());
            } else {
                // Symbols are collected from the compound statement of this call's own block.
                return new CachedValueProvider.Result<>(
                        RubyDocumentationSymbolsService.instance().collectDocumentationSymbols(
                                RBlockCallBase.this, RBlockCallBase.this.getBlock().getCompoundStatement()),
                        this.getContainingFile());
            }
        });
    }

}
