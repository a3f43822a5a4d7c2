/*
 * Holds the plain data of a symbol: a project, an optional name, a type, an optional parent and an
 * optional explicit icon. Name, type and qualified-name queries are answered from these fields.
 * The PSI element, declarations, child processing and module get empty defaults that subclasses
 * such as MultiSymbol override. Equality and hashing cover name, type, icon and parent, but not
 * the project.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.TypeSet;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2.SymbolPsiProcessor;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2.TopLevelSymbol;

public class SymbolImpl implements Symbol {
  protected final Project myProject;
  protected final String myName;
  protected final Type myType;
  /**
   * getFQNWithNesting walks this parent chain to build the qualified name.
   */
  protected final Symbol myParent;
  private final Icon myExplicitIcon;

  public SymbolImpl(@NotNull final Project project, @Nullable final String name, @NotNull Type type, @Nullable Symbol parent) {
    this(project, name, null, type, parent);
  }

  public SymbolImpl(@NotNull final Project project, @Nullable final String name, @Nullable Icon explicitIcon, @NotNull Type type, @Nullable Symbol parent) {
    myProject = project;
    myName = name;
    myType = type;
    myParent = parent;
    myExplicitIcon = explicitIcon;
  }

  @Override
  public @Nullable String getName() {
    return myName;
  }

  @Override
  public @NotNull FQN getFQNWithNesting() {
    final String name = getName();
    // A nameless symbol has no valid qualified name.
    if (name == null) { return FQN.INVALID; }

    FQN currentFQN = FQN.Builder.fromString(name);

    // If there is no parent or parent is top level
    final Symbol parentSymbol = getParentSymbol();
    // Nesting stops at a missing or top-level parent. For a symbol B whose parent A sits at top
    // level, the result is A's FQN followed by B. A on its own yields just A.
    if (parentSymbol == null || parentSymbol instanceof TopLevelSymbol) {
      return currentFQN;
    }

    // The recursion climbs one parent per level until it reaches a root.
    return FQN.Builder.concat(parentSymbol.getFQNWithNesting(), currentFQN);
  }

  @Override
  public @NotNull Type getType() {
    return myType;
  }

  @Override
  public @Nullable Symbol getParentSymbol() {
    return myParent;
  }

  public @Nullable Icon getExplicitIcon() {
    return myExplicitIcon;
  }

  @Override
  public PsiElement getPsiElement() {
    // A base symbol carries no PSI element, so callers must handle null.
    return null;
  }

  @Override
  public @NotNull Collection<? extends PsiElement> getAllDeclarations(@Nullable PsiElement invocationPoint) {
    return Collections.emptyList();
  }

  @Override
  public boolean processChildren(SymbolPsiProcessor processor, PsiElement invocationPoint) {
    // Returns true so that processing continues, since there are no children to visit.
    return true;
  }

  public @NotNull List<Symbol> getChildren(Type type, PsiElement invocationPoint) {
    // The two overloads differ only in their filter: a single type or a type set.
    return Symbol.getSymbolsByFilter(this, Symbol.Filter.byType(type), invocationPoint);
  }

  public @NotNull List<Symbol> getChildren(TypeSet types, PsiElement invocationPoint) {
    return Symbol.getSymbolsByFilter(this, Symbol.Filter.byTypes(types), invocationPoint);
  }

  public @Nullable com.intellij.openapi.module.Module getModule() {
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The exact class check keeps a SymbolImpl from equalling a subclass instance that has the
    // same fields.
    if (o == null || getClass() != o.getClass()) return false;

    final SymbolImpl symbol = (SymbolImpl)o;

    // The project is not compared, so symbols with equal fields from different projects are equal.
    if (!Objects.equals(myExplicitIcon, symbol.myExplicitIcon)) return false;
    if (!Objects.equals(myName, symbol.myName)) return false;
    if (!Objects.equals(myParent, symbol.myParent)) return false;
    if (!Objects.equals(myType, symbol.myType)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = (myName != null ? myName.hashCode() : 0);
    result = 31 * result + (myType != null ? myType.hashCode() : 0);
    result = 31 * result + (myExplicitIcon != null ? myExplicitIcon.hashCode() : 0);
    result = 31 * result + (myParent != null ? myParent.hashCode() : 0);
    return result;
  }

  @Override
  public @NotNull String toString() {
    // The parent is formatted through its own toString, so the output grows with the depth of the
    // parent chain.
    return "%s{myName='%s', myType=%s, myParent=%s}".formatted(getClass().getSimpleName(), myName, myType, myParent);
  }
}
