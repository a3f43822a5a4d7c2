/*
 * Shared base for Ruby code-block elements. It locates the block's parameters, statements and
 * local variables, and its enclosing block call or lambda call. Control flow, scope and
 * local-variable declarations are computed lazily through services and cached on the element, with
 * the element itself as the cache dependency.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.Scope;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl.ScopeImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.RControlFlowBuilderService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RStubBasedPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.RLambdaCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RBlockLocalVariables;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RCodeBlockStub;

public abstract class RCodeBlockBase extends RStubBasedPsiElementBase<RCodeBlockStub>
        implements RCodeBlock, RExpression {
    public RCodeBlockBase(@NotNull final ASTNode node) {
        super(node);
    }

    public RCodeBlockBase(@NotNull final RCodeBlockStub stub, @NotNull final IElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    @Nullable
    public RBlockArgumentList getBlockArguments() {
        // First direct RBlockArgumentList child; null when the block declares no parameters.
        return PsiTreeUtil.getChildOfType(this, RBlockArgumentList.class);
    }

    @Override
    @NotNull
    public RCompoundStatement getCompoundStatement() {
        // Subclasses that return a body statement have their statements taken from inside it;
        // RBraceCodeBlockImpl returns null, so its statements are looked up as a direct child.
        final RBodyStatement bodyStatement = getBodyStatement();
        if (bodyStatement != null) {
            return bodyStatement.getCompoundStatement();
        }
        return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
    }

    @Override
    @Nullable
    public RBlockCall getBlockCall() {
        // Finds the nearest RBlockCall ancestor, walking stub parents when available. Unlike
        // RBlockCallNavigator.getByBlock, this checks neither direct parenthood nor that this is
        // the ancestor's block.
        return PsiTreeUtil.getStubOrPsiParentOfType(this, RBlockCall.class);
    }

    public RLambdaCall getLambdaCall() {
        // Nearest RLambdaCall ancestor at any depth, or null if there is none.
        return PsiTreeUtil.getParentOfType(this, RLambdaCall.class);
    }

    public RBlockLocalVariables getBlockLocalVariables() {
        // Passes index 0 to getChildByFilter to pick an RBlockLocalVariables child.
        return RubyPsiUtilCore.getChildByFilter(this, RBlockLocalVariables.class, 0);
    }
    
    @NotNull
    @Override
    public RControlFlow getControlFlow() {
        // Control flow is built once by the builder service and reused until this element changes.
        return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
                RControlFlowBuilderService.instance().buildControlFlow(this),
                this
        ));
    }

    @NotNull
    @Override
    public Scope getScope() {
        // A fresh ScopeImpl is created on each recomputation and cached under the same dependency
        // on this element.
        return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
                new ScopeImpl(this),
                this
        ));
    }

    @NotNull
    @Override
    public Map<String, PsiElement> getVariableDeclarations() {
        // Local-variable declarations come from the scope service, keyed by name, and are cached
        // like the scope and control flow.
        return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
                ScopeUtilService.instance().computeLocalVariableDeclarations(this),
                this
        ));
    }
}
