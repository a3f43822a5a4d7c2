/*
 * A Symbol exposes its name, kind, qualified name, parent and PSI, and lets callers walk its
 * children through a processor callback. getSymbolsByFilter turns that callback walk into a list.
 * Filter builds the predicates it takes, either from one kind or from a TypeSet.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.TypeSet;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2.SymbolPsiProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A named entity of the Ruby program (file, class, module, method, attribute) with its parent and children.
 */
public interface Symbol {
  @Nullable
  String getName();

  @NotNull
  FQN getFQNWithNesting();

  @NotNull
  Type getType();

  @Nullable
  Symbol getParentSymbol();

  @Nullable
  PsiElement getPsiElement();

  @NotNull
  Collection<? extends PsiElement> getAllDeclarations(@Nullable PsiElement invocationPoint);

  /**
   * The implementations in this program return false once the processor returns false, and that
   * ends the walk.
   */
  boolean processChildren(SymbolPsiProcessor processor, PsiElement invocationPoint);

  @NotNull
  Project getProject();

  default @Nullable Symbol getSingletonClassSymbol() {
    return null;
  }

  /**
   * Symbols count as resolvable unless an implementation overrides this.
   */
  default boolean isResolvable() {
    return true;
  }

  static @NotNull List<Symbol> getSymbolsByFilter(@NotNull Symbol symbol, @NotNull Filter filter, @Nullable PsiElement invocationPoint) {
    final List<Symbol> result = new ArrayList<>();
    // The callback always returns true, so every child is visited and the boolean result of
    // processChildren is not needed.
    symbol.processChildren(child -> {
      if (filter.accept(child)) result.add(child);
      return true;
    }, invocationPoint);
    return result;
  }

  @FunctionalInterface
  interface Filter {
    boolean accept(@NotNull Symbol symbol);

    static @NotNull Filter byType(@NotNull Type type) {
      // Kinds are compared with ==, which is exact for enum constants.
      return symbol -> symbol.getType() == type;
    }

    static @NotNull Filter byTypes(@NotNull TypeSet types) {
      return symbol -> types.contains(symbol.getType());
    }
  }
}
