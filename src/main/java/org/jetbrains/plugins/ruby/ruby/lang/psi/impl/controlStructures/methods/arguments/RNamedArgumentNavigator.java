/*
 * Finds the keyword argument that declares an element. The parent must be an argument of a keyword
 * type whose identifier is that exact instance; otherwise the result is null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;

public final class RNamedArgumentNavigator {

  public static @Nullable RArgument getByDeclaredElement(@NotNull PsiElement e) {
    PsiElement parent = e.getParent();
    if (parent instanceof RArgument &&
        ((RArgument)parent).getType().isKeyword() &&
        ((RArgument)parent).getIdentifier() == e) {
      return (RArgument)parent;
    }
    return null;
  }
}
