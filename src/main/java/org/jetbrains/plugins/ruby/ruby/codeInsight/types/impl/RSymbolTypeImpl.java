/*
 * Wraps one symbol as a type whose members are the symbol's children, walked through
 * processChildren and kept when a caller predicate accepts them. getMembers collects whatever
 * processMembers visits, while getMemberForName stops the walk at the first child that matches
 * both the name and the filter. Equality and hash code go by the wrapped symbol alone, so two
 * wrappers of equal symbols count as the same type.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RSymbolType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The instances of a class or module symbol: their members are the symbol's children.
 */
public final class RSymbolTypeImpl extends RTypeBase implements RSymbolType {
  private final Symbol mySymbol;

  public RSymbolTypeImpl(@NotNull Symbol symbol) {
    mySymbol = symbol;
  }

  @Override
  public @NotNull Symbol getSymbol() {
    return mySymbol;
  }

  @Override
  public @NotNull Collection<? extends Symbol> getMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place) {
    final List<Symbol> result = new ArrayList<>();
    processMembers(filter, place, result::add);
    return result;
  }

  @Override
  public void processMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place, @NotNull Consumer<? super Symbol> consumer) {
    mySymbol.processChildren(child -> {
      if (filter.test(child)) consumer.accept(child);
      // Returning true keeps the walk going, so every child that passes the filter is visited.
      return true;
    }, place);
  }

  @Override
  public @Nullable Symbol getMemberForName(@NotNull String name, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place) {
    // A one-element array lets the lambda store the match, since a lambda cannot assign a captured
    // local.
    final Symbol[] found = new Symbol[1];
    mySymbol.processChildren(child -> {
      if (name.equals(child.getName()) && filter.test(child)) found[0] = child;
      // Returning false once a match is stored stops the walk, so a later child with the same name
      // is never seen.
      return found[0] == null;
    }, place);
    return found[0];
  }

  @Override
  public boolean isTyped() {
    return true;
  }

  @Override
  public @NotNull String getName() {
    return mySymbol.getFQNWithNesting().getFullPath();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RSymbolTypeImpl type && mySymbol.equals(type.mySymbol);
  }

  @Override
  public int hashCode() {
    return mySymbol.hashCode();
  }
}
