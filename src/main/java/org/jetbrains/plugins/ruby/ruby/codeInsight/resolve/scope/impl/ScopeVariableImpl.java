/*
 * Holds one variable of a scope: its name, owning scope, the declarations that reach it and
 * whether it is set or used. Every field is fixed at construction except the used flag, which
 * setUsed can only switch on. isSame matches two variables by name and scope identity, while
 * equals also compares the parameter and set flags, the first declaration and the declaration set,
 * so two views of one variable can be the same without being equal.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeVariable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;

public class ScopeVariableImpl implements ScopeVariable {
  private final String myName;
  private final boolean myIsParameter;
  private final RPsiElement myScope;
  private final Set<RPsiElement> myDeclarations;
  private final RPsiElement myFirstDeclaration;
  private final boolean myIsSet;
  private boolean myIsUsed;

  public ScopeVariableImpl(@NotNull String name, boolean isParameter, @Nullable RPsiElement scope,
                           @NotNull Collection<RPsiElement> declarations, @NotNull RPsiElement firstDeclaration,
                           boolean isSet, boolean isUsed) {
    myName = name;
    myIsParameter = isParameter;
    myScope = scope;
    // Set.copyOf takes an immutable snapshot, so later changes to the caller's collection do not
    // reach this object; duplicates collapse and a null element throws.
    myDeclarations = Set.copyOf(declarations);
    myFirstDeclaration = firstDeclaration;
    myIsSet = isSet;
    myIsUsed = isUsed;
  }

  public ScopeVariableImpl(@NotNull String name, boolean isParameter, @Nullable RPsiElement scope,
                           @NotNull RPsiElement declaration, @NotNull RPsiElement firstDeclaration,
                           boolean isSet, boolean isUsed) {
    // Wraps the single declaration in a one-element set so both constructors store declarations
    // the same way.
    this(name, isParameter, scope, Set.of(declaration), firstDeclaration, isSet, isUsed);
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @Nullable RPsiElement getScope() {
    return myScope;
  }

  @Override
  public @Nullable Type getType() {
    // Only the parameter flag feeds the symbol kind; a variable that is not a parameter reports
    // null rather than some other kind.
    return myIsParameter ? Type.METHOD_PARAMETER : null;
  }

  @Override
  public @NotNull Collection<RPsiElement> getDeclarations() {
    return myDeclarations;
  }

  @Override
  public @NotNull RPsiElement getFirstDeclaration() {
    return myFirstDeclaration;
  }

  @Override
  public boolean isSet() {
    return myIsSet;
  }

  @Override
  public boolean isUsed() {
    return myIsUsed;
  }

  @Override
  public void setUsed() {
    myIsUsed = true;
  }

  @Override
  public boolean isSame(@Nullable ScopeVariable other) {
    // Scopes are compared by identity, not equals, so the same name in two different scope
    // elements counts as two variables.
    return other != null && myName.equals(other.getName()) && myScope == other.getScope();
  }

  // isUsed is left out: it only grows while the flow is walked and tells nothing about what reaches a point.
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ScopeVariableImpl that)) return false;
    return myIsParameter == that.myIsParameter && myIsSet == that.myIsSet && myName.equals(that.myName) &&
           myScope == that.myScope && myFirstDeclaration == that.myFirstDeclaration && myDeclarations.equals(that.myDeclarations);
  }

  @Override
  public int hashCode() {
    // Hashes only the name and the declarations, a subset of what equals compares, so equal
    // objects still get equal hashes.
    return Objects.hash(myName, myDeclarations);
  }
}
