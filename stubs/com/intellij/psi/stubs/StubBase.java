// Stand-in for the host platform's StubBase: a stub that links itself under its parent stub.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class StubBase<T extends PsiElement> implements StubElement<T> {
  private final StubElement<?> myParent;
  private final IElementType myType;
  private final List<StubElement<?>> myChildren = new ArrayList<>();
  private volatile T myPsi;

  protected StubBase(@Nullable StubElement<?> parent, @Nullable IElementType elementType) {
    myParent = parent;
    myType = elementType;
    if (parent instanceof StubBase<?> base) base.myChildren.add(this);
  }

  @Override
  public IElementType getStubType() {
    return myType;
  }

  @Override
  public StubElement<?> getParentStub() {
    return myParent;
  }

  @NotNull
  @Override
  public List<StubElement<?>> getChildrenStubs() {
    return myChildren;
  }

  @Override
  public T getPsi() {
    // Only what setPsi stored comes back, null before that, unlike the platform, which builds the
    // element from the stub type.
    return myPsi;
  }

  public void setPsi(@NotNull T psi) {
    myPsi = psi;
  }
}
