/*
 * PSI element for a Ruby lambda, whose argument list and brace body are found as its first
 * children of those types. The body is also reported as the loop body. Control flow, scope and
 * local variable declarations are each built lazily through CachedValuesManager. They are stored
 * on this element with the element itself as the dependency, so a change to it invalidates them.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.Scope;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl.ScopeImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.RControlFlowBuilderService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBraceCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RLambdaImpl extends RPsiElementBaseImpl implements RLambda {

  public RLambdaImpl(@NotNull final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof RubyElementVisitor)
      ((RubyElementVisitor) psiElementVisitor).visitRLambda(this);
    else
      super.accept(psiElementVisitor);
  }

  public RArgumentList getArgumentList() {
    // Index 0 selects the first child of the given class.
    return RubyPsiUtilCore.getChildByFilter(this, RArgumentList.class, 0);
  }

  @Override
  public RBraceCodeBlock getBody() {
    return RubyPsiUtilCore.getChildByFilter(this, RBraceCodeBlock.class, 0);
  }

  @Override
  public RPsiElement getLoopBody() {
    // Loop-related callers get the same brace block that getBody returns.
    return getBody();
  }

  @NotNull
  @Override
  public RControlFlow getControlFlow() {
    // The cache key comes from the lambda's class, so this control flow, the scope and the
    // declarations each keep their own slot per element, and the builder runs again only after
    // invalidation.
    return CachedValuesManager.getCachedValue(this, () -> {
      return CachedValueProvider.Result.create(RControlFlowBuilderService.instance().buildControlFlow(this), this);
    });
  }

  @NotNull
  @Override
  public Scope getScope() {
    // Caching keeps a single ScopeImpl wrapping this lambda until the element changes, so repeated
    // calls share it.
    return CachedValuesManager.getCachedValue(this, () -> {
      return CachedValueProvider.Result.create(new ScopeImpl(this), this);
    });
  }

  @NotNull
  @Override
  public Map<String, PsiElement> getVariableDeclarations() {
    // The scope utility computes the local declarations for this lambda alone, returning them as a
    // map from String to PsiElement.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      ScopeUtilService.instance().computeLocalVariableDeclarations(this),
      this));
  }

}
