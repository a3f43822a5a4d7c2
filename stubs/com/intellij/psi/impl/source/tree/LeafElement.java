// Stand-in for the host platform's LeafElement: a token of the syntax tree holding its text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public abstract class LeafElement extends TreeElement {
  private final CharSequence myText;

  protected LeafElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @NotNull
  @Override
  public CharSequence getChars() {
    return myText;
  }

  @NotNull
  @Override
  public String getText() {
    return myText.toString();
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public ASTNode findLeafElementAt(int offset) {
    return this;
  }

  /**
   * The new leaf starts with no user data here, where the platform copies the old leaf's user data
   * onto it.
   */
  public LeafElement rawReplaceWithText(@NotNull String newText) {
    LeafElement newLeaf = ASTFactory.leaf(getElementType(), newText);
    getTreeParent().replaceChild(this, newLeaf);
    return newLeaf;
  }

  public LeafElement replaceWithText(@NotNull String newText) {
    return rawReplaceWithText(newText);
  }

  @Override
  public PsiElement getPsi() {
    return (PsiElement)this;
  }
}
