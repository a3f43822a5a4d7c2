// Stand-in for the host platform's LineMarkerProvider: gives the gutter marker of an element, if any
// (extension codeInsight.lineMarkerProvider in plugin.xml).
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LineMarkerProvider {
  @Nullable LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element);
}
