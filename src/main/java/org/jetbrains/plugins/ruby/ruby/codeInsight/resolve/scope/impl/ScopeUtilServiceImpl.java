/*
 * Answers the scope service's local-variable request by handing the scope holder to
 * LocalVariableDeclarationVisitor.collect and returning its map of strings to PSI elements
 * unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtilService;

import java.util.Map;

public final class ScopeUtilServiceImpl implements ScopeUtilService {
  @Override
  public @NotNull Map<String, PsiElement> computeLocalVariableDeclarations(@NotNull ScopeHolder scopeHolder) {
    // This class keeps no cache; each call runs collect over the holder again.
    return LocalVariableDeclarationVisitor.collect(scopeHolder);
  }
}
