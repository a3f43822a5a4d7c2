/*
 * Models a duck type known only by the symbols it has, kept both in a set of every added symbol
 * and in a name index for exact lookups. addMember feeds both collections and clear empties both;
 * member listing reads the set, while name lookup reads the index. Equality and hashing depend on
 * the set alone, so the typed flag does not affect them.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RDuckType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;

public final class RDuckTypeImpl extends RTypeBase implements RDuckType {
  /**
   * Concurrent collections let members be added while other threads read them; the set also keeps
   * nameless symbols that the index cannot hold.
   */
  private final Set<Symbol> myAllMembers = new CopyOnWriteArraySet<>();
  private final Map<String, Symbol> myMembers = new ConcurrentHashMap<>();
  private final boolean myIsTyped;

  public RDuckTypeImpl() {
    this(Collections.emptyList(), false);
  }

  public RDuckTypeImpl(@NotNull Collection<? extends Symbol> symbols) {
    this(symbols, false);
  }

  public RDuckTypeImpl(@NotNull Collection<? extends Symbol> symbols, boolean isTyped) {
    for (Symbol symbol : symbols) {
      addMember(symbol);
    }
    myIsTyped = isTyped;
  }

  public void clear() {
    myAllMembers.clear();
    myMembers.clear();
  }

  @NotNull
  public RType addMember(@NotNull Symbol member) {
    myAllMembers.add(member);
    String name = member.getName();
    // A symbol with a null name stays in the set but is never found by getMemberForName; if two
    // symbols are both named foo, the later one replaces the earlier in the index while both
    // remain in the set.
    if (name != null) {
      myMembers.put(name, member);
    }
    return this;
  }

  @Override
  public boolean isTyped() {
    return myIsTyped;
  }

  @NotNull
  @Override
  public Collection<Symbol> getMembers(@NotNull Predicate<? super Symbol> filter, PsiElement place) {
    // Returns the live set itself without applying filter or place, so callers see any later
    // additions.
    return myAllMembers;
  }

  @Override
  public void processMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place, @NotNull Consumer<? super Symbol> consumer) {
    myAllMembers.forEach(consumer);
  }

  @Nullable
  @Override
  public Symbol getMemberForName(@NotNull String name, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement place) {
    Symbol symbol = myMembers.get(name);
    // Example: with foo indexed, getMemberForName("foo") yields null if the filter rejects it, if
    // its PSI element is place itself, or if it is not resolvable.
    return symbol != null && filter.test(symbol) && (place == null || symbol.getPsiElement() != place) && symbol.isResolvable() ? symbol : null;
  }

  @Override
  @NonNls
  public String toString() {
    return "Duck type (" + myAllMembers.size() + ")";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    RDuckTypeImpl that = (RDuckTypeImpl)o;
    return Comparing.haveEqualElements(myAllMembers, that.myAllMembers);
  }

  @Override
  public String getName() {
    // Only internal mode builds a name, from the sorted member names: members b and a give "[a,
    // b]"; otherwise the result is null.
    if (ApplicationManager.getApplication().isInternal() && !myMembers.isEmpty()) {
      return String.format("[%s]", String.join(", ", ContainerUtil.sorted(myMembers.keySet())));
    }
    return null;
  }

  @Override
  public String getPresentableName() {
    return getName();
  }

  @Override
  public int hashCode() {
    return myAllMembers.hashCode();
  }


}
