/*
 * Abstract PSI base for Ruby containers that may be backed by a stub or by a parsed tree. Derived
 * data, namely structure elements, scope, local variable declarations and control flow, is built
 * lazily by helper services and cached on the element with the element itself as the dependency,
 * so it is rebuilt after the element changes. Names and qualified names come from the green stub
 * when one is loaded, and otherwise from the name element a subclass supplies. The
 * isAlwaysConstant hook sets the flag passed to the name builder.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RNamespace;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.Scope;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl.ScopeImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.RControlFlowBuilderService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RNameUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RStubBasedPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RContainerUtilService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RContainerStub;

public abstract class RContainerBase<Stub extends RContainerStub<?>> extends RStubBasedPsiElementBase<Stub> implements RContainer {

  public RContainerBase(final ASTNode node) {
    super(node);
  }

  protected RContainerBase(final Stub stub, final IElementType nodeType) {
    super(stub, nodeType);
  }

  @NotNull
  @Override
  public final List<RPsiStructureElement> getStructureElements() {
    return CachedValuesManager.getCachedValue(this, () -> {
      // The green stub is null when the element has no stub, and it is passed to the util service
      // unchanged in both cases.
      final StubElement<? extends PsiElement> stub = getGreenStub();
      return CachedValueProvider.Result.create(RContainerUtilService.instance().getStructureElements(this, stub), this);
    });
  }

  @NotNull
  @Override
  public Scope getScope() {
    // A new ScopeImpl is created only when the cache misses, so repeated calls on an unchanged
    // element share one Scope instance.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(new ScopeImpl(this), this));
  }

  @NotNull
  @Override
  public Map<String, PsiElement> getVariableDeclarations() {
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(ScopeUtilService.instance().computeLocalVariableDeclarations(this), this));
  }

  @NotNull
  public final String getName() {
    // Derived from the FQN, so it follows the same stub-or-tree choice as getFQN.
    return getFQN().getShortName();
  }

  @NotNull
  public FQN getFQN() {
    final Stub stub = getGreenStub();
    if (stub != null) {
      return stub.getFQN();
    }
    // Without a stub the FQN is rebuilt from the name element on each call, and subclasses that
    // override isAlwaysConstant change the flag passed here.
    return RNameUtilCore.createFQN(getNameElement(), isAlwaysConstant());
  }

  @NotNull
  public FQN getFQNWithNesting() {
    final Stub stub = getGreenStub();
    if (stub != null) {
      return stub.getFQNWithNesting();
    }
    // An element that is no longer valid and has no stub yields FQN.INVALID instead of walking its
    // parents.
    if (!isValid()) {
        return FQN.INVALID;
    }
    final FQN fqn = getFQN();
    final RNamespace parentNamespace = RubyPsiUtilCore.getParentNamespace(this);
    // Recurses up the namespace chain: for B declared inside namespace A, the result is A's nested
    // FQN followed by B, and a container with no parent namespace returns just its own FQN.
    return parentNamespace == null ? fqn : FQN.Builder.concat(parentNamespace.getFQNWithNesting(), fqn);
  }

  public RContainer getParentContainer() {
    // getStubOrPsiParentOfType walks stub parents when a stub exists, so the lookup does not need
    // the tree.
    final RContainer parent = PsiTreeUtil.getStubOrPsiParentOfType(this, RContainer.class);
    //an enclosing method is skipped in favour of its own parent container
    if (parent instanceof RMethod) {
      return parent.getParentContainer();
    }
    return parent;
  }

  @Nullable
  public abstract RPsiElement getNameElement();

  public List<RPsiElement> getStatements() {
    return getCompoundStatement().getStatements();
  }

  @NotNull
  public RBodyStatement getBody() {
    List<RBodyStatement> body = RubyPsiUtilCore.getChildrenByFilter(this, RBodyStatement.class);
    // Precondition: exactly one RBodyStatement child. With assertions off, an empty list makes
    // get(0) throw IndexOutOfBoundsException, and extra bodies are ignored in favour of the first.
    assert body.size() == 1;
    return body.get(0);
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return RubyFileType.RUBY.getLanguage();
  }

  public final String toString() {
    // Debug text is the string form of the element type only, not the container's name.
    return getIElementType().toString();
  }

  @Override
  public PsiElement replace(@NotNull PsiElement element) {
    RubyPsiUtilCore.replaceInParent(this, element);
    // Returns the argument that was passed in, not this element.
    return element;
  }

  @NotNull
  @Override
  public RControlFlow getControlFlow() {
    // The builder service runs only on a cache miss, and later calls on an unchanged element share
    // the same control flow.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(RControlFlowBuilderService.instance().buildControlFlow(this), this));
  }

  /**
   * Hook read by getFQN. It is false here, and the field-and-constant subclass returns true.
   */
  protected boolean isAlwaysConstant() {
    return false;
  }
}
