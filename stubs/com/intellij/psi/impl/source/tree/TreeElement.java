// Stand-in for the host platform's TreeElement: the linked node shared by composite and leaf nodes.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode, Cloneable {
  private final IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;
  private Map<Key<?>, Object> myCopyableData;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @NotNull
  @Override
  public IElementType getElementType() {
    return myType;
  }

  @Override
  public CompositeElement getTreeParent() {
    return myParent;
  }

  @Override
  public TreeElement getTreeNext() {
    return myNext;
  }

  @Override
  public TreeElement getTreePrev() {
    return myPrev;
  }

  @NotNull
  @Override
  public String getText() {
    return getChars().toString();
  }

  @Override
  public boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  @Override
  public int getStartOffset() {
    int offset = 0;
    // The offset is summed afresh on each call from the lengths of earlier siblings at every level
    // up to the root, where the platform caches offsets in the nodes.
    for (TreeElement e = this; e.myParent != null; e = e.myParent) {
      for (TreeElement prev = e.myPrev; prev != null; prev = prev.myPrev) {
        offset += prev.getTextLength();
      }
    }
    return offset;
  }

  public int getStartOffsetInParent() {
    int offset = 0;
    for (TreeElement prev = myPrev; prev != null; prev = prev.myPrev) offset += prev.getTextLength();
    return offset;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public ASTNode @NotNull [] getChildren(@Nullable TokenSet filter) {
    return EMPTY_ARRAY;
  }

  @Override
  public ASTNode getFirstChildNode() {
    return null;
  }

  @Override
  public ASTNode getLastChildNode() {
    return null;
  }

  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    return null;
  }

  @Override
  public ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor) {
    return null;
  }

  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet) {
    return null;
  }

  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet, @Nullable ASTNode anchor) {
    return null;
  }

  @Override
  public void addChild(@NotNull ASTNode child) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void addChildren(@NotNull ASTNode firstChild, @Nullable ASTNode firstChildToNotAdd, @Nullable ASTNode anchorBefore) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, @Nullable ASTNode firstNodeToKeep) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @Override
  public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    throw new UnsupportedOperationException("a leaf has no children");
  }

  @NotNull
  @Override
  public ASTNode copyElement() {
    TreeElement copy = clone();
    copy.myParent = null;
    copy.myNext = copy.myPrev = null;
    return copy;
  }

  @Override
  protected TreeElement clone() {
    try {
      // The clone keeps its parent and sibling links, and only copyElement clears them; the
      // platform's clone clears them itself.
      TreeElement clone = (TreeElement)super.clone();
      if (myCopyableData != null) clone.myCopyableData = new HashMap<>(myCopyableData);
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends PsiElement> T getPsi(@NotNull Class<T> clazz) {
    PsiElement psi = getPsi();
    return clazz.isInstance(psi) ? (T)psi : null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getCopyableUserData(@NotNull Key<T> key) {
    return myCopyableData == null ? null : (T)myCopyableData.get(key);
  }

  @Override
  public <T> void putCopyableUserData(@NotNull Key<T> key, @Nullable T value) {
    if (myCopyableData == null) myCopyableData = new HashMap<>();
    if (value == null) myCopyableData.remove(key);
    else myCopyableData.put(key, value);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getElementType() + ")";
  }
}
