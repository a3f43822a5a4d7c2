/*
 * Represents a type with no members: a single shared instance answers every member query with an
 * empty collection or null, never calls consumers, and reports itself as untyped.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl;

import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

public final class REmptyType extends RTypeBase {
  /**
   * The private constructor makes this the only instance, so code can compare against it by
   * reference.
   */
  public static final REmptyType INSTANCE = new REmptyType();

  private REmptyType() {
  }

  @Override
  public boolean isTyped() {
    return false;
  }

  @NotNull
  @Override
  public Collection<Symbol> getMembers(@NotNull Predicate<? super Symbol> filter, PsiElement place) {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public Collection<? extends Symbol> getMembersForPrefix(@NotNull String prefix, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place) {
    return Collections.emptyList();
  }

  /**
   * The consumer is never invoked, so callers collecting results end with nothing.
   */
  @Override
  public void processMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place, @NotNull Consumer<? super Symbol> consumer) {
    // do nothing
  }

  @Override
  public void processMembersForPrefix(@NotNull String prefix, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place, @NotNull Consumer<? super Symbol> consumer) {
    // do nothing

  }

  @Nullable
  @Override
  public Symbol getMemberForName(@NotNull String name, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place) {
    // No name matches, whatever the filter or place.
    return null;
  }

  @Override
  public String toString() {
    return "Empty type";
  }
}
