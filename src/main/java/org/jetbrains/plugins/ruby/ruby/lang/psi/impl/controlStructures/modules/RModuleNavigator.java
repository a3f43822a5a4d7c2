/*
 * Maps a name element back to the module that declares it, accepting it only when the name's
 * direct parent is an RModule.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modules;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;

public final class RModuleNavigator {
  private RModuleNavigator() {}

  @Nullable
  public static RModule getByName(@NotNull RName name) {
    PsiElement parent = name.getParent();
    // A name nested any deeper, or owned by a different construct, yields null.
    return parent instanceof RModule ? (RModule)parent : null;
  }
}
