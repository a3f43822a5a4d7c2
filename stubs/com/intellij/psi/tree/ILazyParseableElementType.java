// Stand-in for the host platform's ILazyParseableElementType: a node type whose children are parsed from its text.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  /** Returns the parsed node whose children replace the chameleon's text. */
  public ASTNode parseContents(@NotNull ASTNode chameleon) {
    return doParseContents(chameleon, chameleon.getTreeParent() == null ? chameleon.getPsi() : chameleon.getTreeParent().getPsi());
  }

  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    throw new UnsupportedOperationException("no parser for " + this);
  }

  @Nullable
  public ASTNode createNode(CharSequence text) {
    return null;
  }
}
