// Stand-in for the host platform's PsiMetaOwner: an element with meta data.
package com.intellij.psi.meta;

import org.jetbrains.annotations.Nullable;

public interface PsiMetaOwner {
  @Nullable PsiMetaData getMetaData();
}
