// Stand-in for the host platform's StubIndexExtension: a stub index, registered in plugin.xml (extension stubIndex).
package com.intellij.psi.stubs;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class StubIndexExtension<Key, Psi extends PsiElement> {
  public static final ExtensionPointName<StubIndexExtension<?, ?>> EP_NAME = ExtensionPointName.create("com.intellij.stubIndex");

  @NotNull
  public abstract StubIndexKey<Key, Psi> getKey();
}
