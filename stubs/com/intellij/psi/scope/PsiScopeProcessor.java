// Stand-in for the host platform's PsiScopeProcessor.
package com.intellij.psi.scope;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;

public interface PsiScopeProcessor {
  boolean execute(@NotNull PsiElement element, @NotNull ResolveState state);
}
