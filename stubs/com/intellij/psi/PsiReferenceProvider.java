// Stand-in for the host platform's PsiReferenceProvider: gives the references of elements a pattern accepts.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceProvider {
  public abstract PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context);
}
