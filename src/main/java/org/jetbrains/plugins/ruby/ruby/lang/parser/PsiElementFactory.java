package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the PSI element of a node; an element type that implements it builds its own PSI. */
public interface PsiElementFactory {
  @Nullable PsiElement createPsiElement(@NotNull ASTNode node);
}
