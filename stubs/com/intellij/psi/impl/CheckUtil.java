// Stand-in for the host platform's CheckUtil: refuses edits of read-only elements.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public final class CheckUtil {
  private CheckUtil() {
  }

  public static void checkWritable(@NotNull PsiElement element) throws IncorrectOperationException {
    if (!element.isWritable()) throw new IncorrectOperationException("cannot modify a read-only element: " + element);
  }
}
