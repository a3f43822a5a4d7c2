// Stand-in for the host platform's FindUsagesProvider: names an element of a language for find usages
// (extension lang.findUsagesProvider in plugin.xml).
package com.intellij.lang.findUsages;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface FindUsagesProvider {
  boolean canFindUsagesFor(@NotNull PsiElement element);

  @NotNull String getType(@NotNull PsiElement element);

  @NotNull String getDescriptiveName(@NotNull PsiElement element);

  @NotNull String getNodeText(@NotNull PsiElement element, boolean useFullName);
}
