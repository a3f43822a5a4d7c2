// Stand-in for the host platform's StringStubIndexExtension: a stub index keyed by strings.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public abstract class StringStubIndexExtension<Psi extends PsiElement> extends StubIndexExtension<String, Psi> {
}
