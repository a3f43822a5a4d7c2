/*
 * Maps an element back to the argument that owns it, either as its declared name or as its value.
 * Each lookup first handles elements listed inside a destructuring argument, then falls back to a
 * direct RArgument parent.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentDestructing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;

public final class RArgumentNavigator {

  private RArgumentNavigator() { }

  public static @Nullable RArgument getByParameter(@NotNull RPsiElement parameter) {
    final PsiElement parent = parameter.getParent();
    // The element is one of the entries of an expression list sitting directly under a
    // destructuring argument, so the whole destructuring argument is its owner.
    if (parent instanceof RListOfExpressions && parent.getParent() instanceof RArgumentDestructing &&
        ((RListOfExpressions)parent).getElements().contains(parameter)) {
      return (RArgument)parent.getParent();
    }
    RArgument argument = ObjectUtils.tryCast(parent, RArgument.class);
    // Compares references, so the element must be the exact identifier instance of its parent, not
    // just some child of it.
    if (argument != null && argument.getIdentifier() == parameter) {
      return argument;
    }
    return null;
  }

  public static @Nullable RArgument getByValue(@NotNull RPsiElement value) {
    final PsiElement parent = value.getParent();
    if (parent instanceof RListOfExpressions && parent.getParent() instanceof RArgumentDestructing &&
        ((RListOfExpressions)parent).getElements().contains(value)) {
      return (RArgument)parent.getParent();
    }
    RArgument argument = ObjectUtils.tryCast(parent, RArgument.class);
    if (argument != null && argument.getValue() == value) {
      return argument;
    }
    return null;
  }
}
