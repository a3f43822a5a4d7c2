// Stand-in for the host platform's PsiQualifiedNamedElement: an element with a qualified name.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiQualifiedNamedElement {
  @Nullable String getQualifiedName();

  @Nullable String getName();
}
