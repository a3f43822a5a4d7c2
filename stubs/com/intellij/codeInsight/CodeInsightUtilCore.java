// Stand-in for the host platform's CodeInsightUtilCore. No formatting is postponed here, so the element is
// already final.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class CodeInsightUtilCore {
  private CodeInsightUtilCore() {
  }

  @NotNull
  public static <T extends PsiElement> T forcePsiPostprocessAndRestoreElement(@NotNull T element) {
    return element;
  }
}
