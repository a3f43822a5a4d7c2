// Stand-in for the host platform's PsiParser.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface PsiParser {
  @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder);
}
