/*
 * Set-style operations over symbol collections, plus helpers that check whether a type is empty
 * and find the symbol a type was built from. Both collection operations index each side by symbol
 * name, so symbols without a name are dropped and, within one side, a later symbol with the same
 * name replaces an earlier one. When both sides hold different symbols under one name, the two are
 * merged into a MultiSymbol. Each loop calls ProgressManager.checkCanceled so that long runs can
 * be cancelled.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.CoreFqns;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.MultiSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.RDelegatedType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.REmptyType;

public final class RTypeUtilCore {

  private RTypeUtilCore() {
  }

  /**
   * An empty input returns the other collection as is, not an empty result. Only names found on
   * both sides survive. For example, {a, b} and {b, c} give just b, or MultiSymbol.of(b1, b2) if
   * the two b symbols differ. Result order follows HashMap iteration, not input order.
   */
  public static Collection<? extends Symbol> intersection(@NotNull Collection<? extends Symbol> collection1, @NotNull Collection<? extends Symbol> collection2) {
    if (collection1.isEmpty()) return collection2;
    if (collection2.isEmpty()) return collection1;
    Map<String, Symbol> map1 = new HashMap<>();
    for (Symbol symbol : collection1) {
      ProgressManager.checkCanceled();
      final String name1 = symbol.getName();
      if (name1 != null) {
        map1.put(name1, symbol);
      }
    }
    Map<String, Symbol> map2 = new HashMap<>();
    for (Symbol symbol : collection2) {
      ProgressManager.checkCanceled();
      final String name2 = symbol.getName();
      if (name2 != null) {
        map2.put(name2, symbol);
      }
    }
    final ArrayList<Symbol> result = new ArrayList<>();
    final Set<String> s1 = map1.keySet();
    final Set<String> s2 = map2.keySet();

    for (String s : s1) {
      ProgressManager.checkCanceled();
      if (s2.contains(s)) {
        final Symbol symbol1 = map1.get(s);
        final Symbol symbol2 = map2.get(s);
        // Comparing.equal tolerates nulls, but map values here are never null because null names
        // were skipped.
        if (Comparing.equal(symbol1, symbol2)) {
          result.add(symbol1);
        }
        else {
          result.add(MultiSymbol.of(symbol1, symbol2));
        }
      }
    }
    return result;
  }

  /**
   * Every name from either side appears exactly once in the result. A name on one side only keeps
   * that side's symbol. The same name on both sides keeps one copy if the symbols are equal, else
   * a MultiSymbol of the two.
   */
  public static Collection<? extends Symbol> union(@NotNull Collection<? extends Symbol> collection1, @NotNull Collection<? extends Symbol> collection2) {
    if (collection1.isEmpty()) return collection2;
    if (collection2.isEmpty()) return collection1;

    final Map<String, Symbol> map1 = new HashMap<>();
    for (Symbol symbol : collection1) {
      ProgressManager.checkCanceled();
      final String name1 = symbol.getName();
      if (name1 != null) {
        map1.put(name1, symbol);
      }
    }
    final Map<String, Symbol> map2 = new HashMap<>();
    for (Symbol symbol : collection2) {
      ProgressManager.checkCanceled();
      final String name2 = symbol.getName();
      if (name2 != null) {
        map2.put(name2, symbol);
      }
    }

    final Set<String> s = new HashSet<>();
    s.addAll(map1.keySet());
    s.addAll(map2.keySet());

    // Sized to the distinct name count, since each name adds exactly one entry.
    final ArrayList<Symbol> result = new ArrayList<>(s.size());
    for (String name : s) {
      ProgressManager.checkCanceled();
      final Symbol symbol1 = map1.get(name);
      final Symbol symbol2 = map2.get(name);

      if (symbol1 == null) {
        result.add(symbol2);
      }
      else if (symbol2 == null) {
        result.add(symbol1);
      }
      else if (Comparing.equal(symbol1, symbol2)) {
        result.add(symbol1);
      }
      else {
        result.add(MultiSymbol.of(symbol1, symbol2));
      }
    }

    return result;
  }

  /**
   * If either argument is null, coalesce returns the other one, so two nulls give null. Equal
   * symbols collapse to symbol1.
   */
  public static @Nullable Symbol union(@Nullable Symbol symbol1, @Nullable Symbol symbol2) {
    if (symbol1 == null || symbol2 == null || Comparing.equal(symbol1, symbol2)) {
      return ObjectUtils.coalesce(symbol1, symbol2);
    }
    return MultiSymbol.of(symbol1, symbol2);
  }

  public static boolean isNullOrEmpty(@Nullable RType type) {
    if (type == null) return true;
    // Checked by identity, so only the shared REmptyType.INSTANCE counts as empty.
    return type == REmptyType.INSTANCE;
  }

  public static boolean isNotEmpty(@Nullable RType type) {
    return !isNullOrEmpty(type);
  }

  public static boolean isArrayType(@NotNull RType type) {
    // A null result, such as for a type not backed by a symbol, makes this false rather than
    // throwing.
    final Symbol symbol = getBirthTypeSymbol(type);
    return (symbol != null) && symbol.getFQNWithNesting().equals(CoreFqns.ARRAY);
  }

  public static @Nullable Symbol getBirthTypeSymbol(@Nullable RType type) {
    // Unwraps the type first. The symbol is returned only when the innermost type is an
    // RSymbolType; otherwise the result is null.
    return ObjectUtils.doIfCast(getOriginalType(type), RSymbolType.class, RSymbolType::getSymbol);
  }

  /**
   * Recursively peels delegating wrappers and follows only the first member of intersection and
   * union types. An empty member list yields null via getFirstItem.
   */
  private static @Nullable RType getOriginalType(@Nullable RType type) {
    if (type instanceof RDelegatedType) {
      return getOriginalType(((RDelegatedType)type).getOriginalType());
    }
    if (type instanceof RIntersectionType) {
      return getOriginalType(ContainerUtil.getFirstItem(((RIntersectionType)type).getTypes()));
    }
    if (type instanceof RUnionType) {
      return getOriginalType(ContainerUtil.getFirstItem(((RUnionType)type).getTypes()));
    }
    return type;
  }
}
