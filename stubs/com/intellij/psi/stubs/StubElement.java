// Stand-in for the host platform's StubElement: an index record of a PSI element.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface StubElement<T extends PsiElement> {
  IElementType getStubType();

  StubElement<?> getParentStub();

  List<StubElement<?>> getChildrenStubs();

  T getPsi();
}
