package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import com.intellij.codeInsight.dataflow.map.DFAMap;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.RubyUsageAnalyzerCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;

import java.util.Map;

public final class ScopeUtilCore {
  public static final DFAMap<ScopeVariable> EMPTY_SCOPE = new DFAMap<>();

  private ScopeUtilCore() {
  }

  /**
   * The scope a newly assigned local variable belongs to: the closest enclosing scope holder.
   */
  public static @Nullable RPsiElement getScopeElement(@NotNull RPsiElement element) {
    return PsiTreeUtil.getParentOfType(element, ScopeHolder.class);
  }

  public static @Nullable RPsiElement getParameterScope(@NotNull RPsiElement element) {
    return RubyUsageAnalyzerCore.getParameterScope(element);
  }

  /**
   * The declaration of the local variable {@code name} seen at the anchor: one of the holder's own declarations
   * that comes before the anchor, or else, for blocks and lambdas, one of the enclosing scope.
   */
  public static @Nullable PsiElement getLocalVariable(@NotNull ScopeHolder holder, @NotNull PsiElement anchor, @NotNull String name,
                                                      @NotNull Map<String, PsiElement> declarations) {
    final PsiElement declaration = declarations.get(name);
    if (declaration != null && RubyPsiUtilCore.isBefore(declaration, anchor)) return declaration;
    if (holder instanceof RCodeBlock || holder instanceof RLambda) {
      final ScopeHolder outer = PsiTreeUtil.getParentOfType(holder, ScopeHolder.class);
      if (outer != null) return outer.getScope().getLocalVariable(anchor, name);
    }
    return null;
  }
}
