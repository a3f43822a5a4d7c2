// Stand-in for the host platform's DummyHolder: a file that holds elements made from text.
package com.intellij.psi.impl.source;

import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

public abstract class DummyHolder extends PsiFileImpl {
  protected DummyHolder(@NotNull FileViewProvider provider) {
    super(provider);
  }
}
