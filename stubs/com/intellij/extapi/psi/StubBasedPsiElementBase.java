// Stand-in for the host platform's StubBasedPsiElementBase: a PSI element made from a tree node or from
// a stub. Here elements are made from nodes, so getStub() is null for them.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StubBasedPsiElementBase<T extends StubElement> extends ASTDelegatePsiElement {
  private final T myStub;
  private final IElementType myElementType;
  private final ASTNode myNode;

  public StubBasedPsiElementBase(@NotNull T stub, @NotNull IElementType nodeType) {
    myStub = stub;
    myElementType = nodeType;
    myNode = null;
  }

  public StubBasedPsiElementBase(@NotNull ASTNode node) {
    myStub = null;
    myElementType = node.getElementType();
    myNode = node;
  }

  @Override
  public ASTNode getNode() {
    // An element made from a stub throws here, unlike the platform, which loads the file's syntax
    // tree and returns the node that matches the stub.
    if (myNode == null) throw new IllegalStateException("no tree for a stub-made " + getClass().getSimpleName());
    return myNode;
  }

  @Nullable
  public T getStub() {
    return myStub;
  }

  @Nullable
  public T getGreenStub() {
    return myStub;
  }

  @NotNull
  protected IElementType getElementTypeImpl() {
    return myElementType;
  }

  @SuppressWarnings("rawtypes")
  public IStubElementType getElementType() {
    return (IStubElementType)myElementType;
  }

  @Nullable
  protected <E extends PsiElement> E getStubOrPsiParentOfType(@NotNull Class<E> parentClass) {
    return PsiTreeUtil.getStubOrPsiParentOfType(this, parentClass);
  }

  @Override
  public PsiElement getParent() {
    if (myStub != null) {
      StubElement<?> parent = myStub.getParentStub();
      if (parent != null) return parent.getPsi();
    }
    return super.getParent();
  }
}
