// Stand-in for the host platform's StubIndexKey: the name of a stub index.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class StubIndexKey<K, Psi extends PsiElement> {
  private final String myName;

  private StubIndexKey(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <K, Psi extends PsiElement> StubIndexKey<K, Psi> createIndexKey(@NotNull String name) {
    return new StubIndexKey<>(name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
