// Stand-in for the host platform's DocumentationProvider: quick info and documentation of an element
// (extension lang.documentationProvider in plugin.xml).
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface DocumentationProvider {
  @Nullable
  default String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    return null;
  }

  @Nullable
  default String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    return null;
  }
}
