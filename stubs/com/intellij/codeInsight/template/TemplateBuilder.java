// Stand-in for the host platform's TemplateBuilder: marks parts of the code for the user to fill in.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TemplateBuilder {
  void replaceElement(@NotNull PsiElement element, @NotNull TextRange rangeWithinElement, @NotNull String replacementText);

  void replaceElement(@NotNull PsiElement element, @NotNull String replacementText);

  void run(@Nullable Editor editor, boolean inline);
}
