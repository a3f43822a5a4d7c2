/*
 * Walks a scope holder's subtree depth first, skipping nested holders, and records the first
 * declaring identifier of each name in source order. Parameters and the holder's own numbered
 * parameters always count as declarations. In a block or lambda, an assignment counts only when
 * the enclosing scope finds no variable of that name.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.RubyUsageAnalyzerCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the first declaration of each local variable of a scope holder, leaving out the nested holders.
 */
public final class LocalVariableDeclarationVisitor {
  private final ScopeHolder myHolder;
  /**
   * LinkedHashMap keeps names in the order met, and putIfAbsent keeps the earliest. For example,
   * `x = 1; x = 2` maps x to the first x.
   */
  private final Map<String, PsiElement> myDeclarations = new LinkedHashMap<>();

  private LocalVariableDeclarationVisitor(@NotNull ScopeHolder holder) {
    myHolder = holder;
  }

  public static @NotNull Map<String, PsiElement> collect(@NotNull ScopeHolder holder) {
    final LocalVariableDeclarationVisitor visitor = new LocalVariableDeclarationVisitor(holder);
    // The walk starts at the holder's children, so the holder itself is never skipped as a nested
    // holder.
    visitor.visitChildren(holder);
    return visitor.myDeclarations;
  }

  /**
   * A numbered block parameter ({@code _1}) used directly inside the given holder.
   */
  public static boolean isNumberedParameter(@NotNull ScopeHolder holder, @NotNull RIdentifier identifier) {
    // A numbered parameter inside a nested block has that block as its closest holder, so it does
    // not count for an outer one.
    return identifier.isNumberedParameter() && PsiTreeUtil.getParentOfType(identifier, ScopeHolder.class) == holder;
  }

  private void visitChildren(@NotNull PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // A nested holder's declarations are collected when that holder is visited; ScopeUtilCore
      // reaches outward from a block, never inward.
      if (child instanceof ScopeHolder) continue;
      if (child instanceof RIdentifier identifier && isDeclaration(identifier)) {
        final String name = identifier.getName();
        // Identifiers with no name are skipped.
        if (name != null) myDeclarations.putIfAbsent(name, identifier);
      }
      visitChildren(child);
    }
  }

  /**
   * A block or lambda declares only its parameters, its block-locals and the names not visible around it.
   */
  private boolean isDeclaration(@NotNull RIdentifier identifier) {
    // Parameters of this scope and its own numbered parameters count before any outer lookup.
    if (RubyUsageAnalyzerCore.isParameterInScope(identifier) || isNumberedParameter(myHolder, identifier)) return true;
    if (!RubyPsiUtilCore.isDeclaration(identifier) && !RubyUsageAnalyzerCore.isParameter(identifier)) return false;
    final ScopeHolder outer = myHolder instanceof RCodeBlock || myHolder instanceof RLambda
                              ? PsiTreeUtil.getParentOfType(myHolder, ScopeHolder.class) : null;
    // Only a block or lambda consults its enclosing holder, with the identifier as anchor. In `x =
    // 0; foo { x = 1 }`, the block records x only if the outer scope finds no x there. For methods
    // and other holders, outer is null and every declaration counts.
    return outer == null || outer.getScope().getLocalVariable(identifier, identifier.getName()) == null;
  }
}
