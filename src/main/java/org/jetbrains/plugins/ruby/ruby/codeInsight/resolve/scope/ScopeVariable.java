package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.Collection;

/**
 * A local variable at one point of a control flow, with the declarations that reach that point.
 */
public interface ScopeVariable {
  @NotNull
  String getName();

  @Nullable
  RPsiElement getScope();

  /**
   * METHOD_PARAMETER for parameters, null for plain local variables.
   */
  @Nullable
  Type getType();

  @NotNull
  Collection<RPsiElement> getDeclarations();

  @NotNull
  RPsiElement getFirstDeclaration();

  boolean isSet();

  boolean isUsed();

  void setUsed();

  /**
   * True when the other variable has the same name in the same scope.
   */
  boolean isSame(@Nullable ScopeVariable other);
}
