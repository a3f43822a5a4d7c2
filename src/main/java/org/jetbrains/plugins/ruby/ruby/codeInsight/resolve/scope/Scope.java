/*
 * Looks up local variables as seen from an anchor element, and the numbered parameters of a scope.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import java.util.List;

public interface Scope {
  @Nullable
  ScopeVariable getDeclaredVariable(@NotNull PsiElement anchorElement, @NotNull String name);

  /**
   * ScopeUtilCore.getLocalVariable calls this on the enclosing holder's scope when a block or
   * lambda has no earlier declaration of its own.
   */
  @Nullable
  PsiElement getLocalVariable(@NotNull PsiElement anchorElement, @NotNull String name);

  @NotNull
  List<RIdentifier> getNumberedParameters(@NotNull PsiElement scope);
}
