// Stand-in for the host platform's StubBasedPsiElement: a PSI element that may stand on a stub.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
  Stub getStub();
}
