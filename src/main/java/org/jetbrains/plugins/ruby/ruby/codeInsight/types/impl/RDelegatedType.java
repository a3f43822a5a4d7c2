/*
 * Wraps another RType and forwards every query shown here (member listing, prefix and name
 * lookups, names, typedness, completion grouping) to it, so subclasses override only what they
 * change. The wrapped type lives in a mutable field that the getter and setter expose, and both
 * equality and hashing are computed from it.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl;

import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyCompletionGrouping;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;

public abstract class RDelegatedType implements RType {
  @NotNull
  protected RType myOriginalType;

  public RDelegatedType(@NotNull RType originalType) {
    myOriginalType = originalType;
  }

  @NotNull
  @Override
  public Collection<? extends Symbol> getMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place) {
    return myOriginalType.getMembers(filter, place);
  }

  @NotNull
  @Override
  public Collection<? extends Symbol> getMembersForPrefix(@NotNull String prefix, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place) {
    return myOriginalType.getMembersForPrefix(prefix, filter, place);
  }

  @Nullable
  @Override
  public String getName() {
    return myOriginalType.getName();
  }

  @NotNull
  public RType getOriginalType() {
    return myOriginalType;
  }

  @Nullable
  @Override
  public String getPresentableName() {
    return myOriginalType.getPresentableName();
  }

  @Override
  public boolean isTyped() {
    return myOriginalType.isTyped();
  }

  @Override
  public void processMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place, @NotNull Consumer<? super Symbol> consumer) {
    // The consumer receives exactly what the wrapped type produces; nothing is filtered again at
    // this level.
    myOriginalType.processMembers(filter, place, consumer);

  }

  @Nullable
  @Override
  public Symbol getMemberForName(@NotNull String name, @NotNull Predicate<? super Symbol> filter, PsiElement place) {
    return myOriginalType.getMemberForName(name, filter, place);
  }

  @Override
  public void processMembersForPrefix(@NotNull String prefix, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place, @NotNull Consumer<? super Symbol> consumer) {
    myOriginalType.processMembersForPrefix(prefix, filter, place, consumer);
  }

  @NotNull
  @Override
  public RubyCompletionGrouping getGroupForMember(@NotNull Symbol member) {
    return myOriginalType.getGroupForMember(member);
  }

  /**
   * Replaces the wrapped type in place; because equals and hashCode read this field, a wrapper
   * already stored in a hash-based collection will hash differently afterwards.
   */
  public void setOriginalType(@NotNull RType originalType) {
    myOriginalType = originalType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same runtime class, so two different subclasses wrapping the same type
    // never compare equal.
    if (o == null || getClass() != o.getClass()) return false;
    RDelegatedType type = (RDelegatedType)o;
    return Objects.equals(myOriginalType, type.myOriginalType);
  }

  @Override
  public int hashCode() {
    // Consistent with equals: wrappers of equal original types hash alike, and the subclass does
    // not enter the hash.
    return myOriginalType.hashCode();
  }
}
