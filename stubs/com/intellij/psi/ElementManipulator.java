// Stand-in for the host platform's ElementManipulator: replaces the value part of an element's text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ElementManipulator<T extends PsiElement> {
  @Nullable T handleContentChange(@NotNull T element, @NotNull TextRange range, String newContent) throws IncorrectOperationException;

  @NotNull TextRange getRangeInElement(@NotNull T element);
}
