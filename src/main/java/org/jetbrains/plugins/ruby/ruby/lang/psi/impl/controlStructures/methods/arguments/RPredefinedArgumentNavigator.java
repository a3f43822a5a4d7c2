/*
 * Maps a PSI element back to the argument it declares. It returns that RArgument only when the
 * element's direct parent is a PREDEFINED argument whose identifier is the element itself, and
 * null otherwise.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;

public final class RPredefinedArgumentNavigator {

  @Nullable
  public static RArgument getByDeclaredElement(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (!(parent instanceof RArgument)) return null;

    RArgument argument = (RArgument)parent;
    // Compared with ==, so only that exact identifier node matches.
    return argument.getType() == ArgumentInfo.Type.PREDEFINED && argument.getIdentifier() == element ? argument : null;
  }

}
