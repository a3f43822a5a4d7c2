// Stand-in for the host platform's PsiUtilCore.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public class PsiUtilCore {
  /**
   * Null in this stub, whereas the platform's constant is a non-null placeholder element.
   */
  public static final PsiElement NULL_PSI_ELEMENT = null;

  @Nullable
  public static IElementType getElementType(@Nullable PsiElement element) {
    ASTNode node = element == null ? null : element.getNode();
    return node == null ? null : node.getElementType();
  }

  @Nullable
  public static IElementType getElementType(@Nullable ASTNode node) {
    return node == null ? null : node.getElementType();
  }

  @Nullable
  public static VirtualFile getVirtualFile(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiFile file = element.getContainingFile();
    return file == null ? null : file.getOriginalFile().getVirtualFile();
  }

  public static void ensureValid(@NotNull PsiElement element) {
    if (!element.isValid()) throw new IllegalStateException("invalid element " + element);
  }

  public static PsiElement @NotNull [] toPsiElementArray(@NotNull Collection<? extends PsiElement> collection) {
    return collection.toArray(PsiElement.EMPTY_ARRAY);
  }
}
