// Stand-in for the host platform's TemplateLanguageUtil: a template file is one whose view provider is a
// template language one.
package com.intellij.psi.templateLanguages;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

public final class TemplateLanguageUtil {
  private TemplateLanguageUtil() {
  }

  public static boolean isInsideTemplateFile(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file != null && file.getViewProvider() instanceof TemplateLanguageFileViewProvider;
  }
}
