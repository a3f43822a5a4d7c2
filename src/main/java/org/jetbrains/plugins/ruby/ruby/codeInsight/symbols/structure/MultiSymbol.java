/*
 * Merges several symbols into one Symbol, taking project, name and type from the first member and
 * having no parent. Declarations, child processing and singleton-class lookups run over every
 * member in order, while getPsiElement reports only the last member's element. Both of factories
 * return a lone symbol unchanged. The list factory also flattens one level of nesting.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2.SymbolPsiProcessor;

public final class MultiSymbol extends SymbolImpl {
  private final List<Symbol> mySymbols;

  /**
   * At least one symbol is required because index 0 is read, and List.of rejects null entries.
   */
  private MultiSymbol(final Symbol... symbols) {
    super(symbols[0].getProject(), symbols[0].getName(), symbols[0].getType(), null);
    mySymbols = List.of(symbols);
  }

  public @NotNull List<Symbol> getSymbols() {
    return mySymbols;
  }

  @Override
  public PsiElement getPsiElement() {
    return ContainerUtil.getLastItem(mySymbols).getPsiElement();
  }

  @Override
  public @NotNull Collection<PsiElement> getAllDeclarations(@Nullable PsiElement invocationPoint) {
    final List<PsiElement> result = new ArrayList<>();
    for (Symbol symbol : mySymbols) {
      result.addAll(symbol.getAllDeclarations(invocationPoint));
    }
    return result;
  }

  @Override
  public @Nullable Symbol getSingletonClassSymbol() {
    // Members without a singleton class are dropped, giving null if none remain. Otherwise a new
    // group is built even for a single survivor, bypassing of.
    final List<Symbol> collect = ContainerUtil.mapNotNull(mySymbols, symbol -> symbol.getSingletonClassSymbol());
    if (collect.isEmpty()) {
      return null;
    }
    return new MultiSymbol(collect.toArray(new Symbol[0]));
  }

  @Override
  public boolean processChildren(final SymbolPsiProcessor processor, PsiElement invocationPoint) {
    for (Symbol symbol : mySymbols) {
      // Stops at the first member that returns false and propagates false, so later members are
      // skipped.
      if (!symbol.processChildren(processor, invocationPoint)) {
        return false;
      }
    }
    return true;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    final MultiSymbol that = (MultiSymbol)o;

    // Member order matters, so [A, B] and [B, A] are not equal.
    if (!mySymbols.equals(that.mySymbols)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + mySymbols.hashCode();
    return result;
  }

  public static @NotNull Symbol of(@NotNull List<Symbol> symbols) {
    // The list must not be empty, since the constructor reads its first element.
    if (symbols.size() == 1) {
      return symbols.get(0);
    }

    // we can have recursive MultiSymbols, remove possible nesting
    final List<Symbol> flattened = ContainerUtil.flatMap(symbols, symbol -> {
      // Only one level is unwrapped: [A, {B, C}] becomes [A, B, C], but a group nested inside B
      // would stay nested.
      if (symbol instanceof MultiSymbol) {
        return ((MultiSymbol)symbol).getSymbols();
      }
      return List.of(symbol);
    });
    return new MultiSymbol(flattened.toArray(new Symbol[0]));
  }

  public static @NotNull Symbol of(final Symbol @NotNull ... symbols) {
    // Unlike the list variant, this overload does not flatten nested groups.
    assert symbols.length != 0;
    if (symbols.length == 1) {
      return symbols[0];
    }
    return new MultiSymbol(symbols);
  }
}
