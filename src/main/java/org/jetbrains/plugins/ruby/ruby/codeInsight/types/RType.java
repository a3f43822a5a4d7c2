/*
 * Contract for the type of a Ruby value: callers query or consume its member symbols through a
 * predicate, optionally relative to a PSI place. The prefix helpers are built on getMembers. By
 * default a type has a null name and puts members in the general completion group, unless an
 * implementation overrides these.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyCompletionGrouping;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The type of a Ruby value: what members it has.
 */
public interface RType {
  @NotNull
  Collection<? extends Symbol> getMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place);

  void processMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place, @NotNull Consumer<? super Symbol> consumer);

  @Nullable
  Symbol getMemberForName(@NotNull String name, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place);

  boolean isTyped();

  default @NotNull Collection<? extends Symbol> getMembersForPrefix(@NotNull String prefix, @NotNull Predicate<? super Symbol> filter,
                                                                    @Nullable PsiElement place) {
    // Members with a null name are dropped before the prefix test; an empty prefix keeps every
    // named member that passes the filter.
    return getMembers(symbol -> filter.test(symbol) && symbol.getName() != null && symbol.getName().startsWith(prefix), place);
  }

  default void processMembersForPrefix(@NotNull String prefix, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place,
                                       @NotNull Consumer<? super Symbol> consumer) {
    // Builds the whole prefix list first and only then feeds the consumer, without going through
    // processMembers.
    getMembersForPrefix(prefix, filter, place).forEach(consumer);
  }

  default @Nullable String getName() {
    return null;
  }

  default @Nullable String getPresentableName() {
    // Falls back to getName, so overriding only getName changes both.
    return getName();
  }

  default @NotNull RubyCompletionGrouping getGroupForMember(@NotNull Symbol member) {
    return RubyCompletionGrouping.GENERAL;
  }
}
