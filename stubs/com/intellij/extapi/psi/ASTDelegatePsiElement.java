// Stand-in for the host platform's ASTDelegatePsiElement: a PSI element that delegates to a tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class ASTDelegatePsiElement extends PsiElementBase {
  @Override
  public abstract ASTNode getNode();

  @Nullable
  protected PsiElement findChildByType(@NotNull IElementType type) {
    ASTNode node = getNode().findChildByType(type);
    return node == null ? null : node.getPsi();
  }

  @Nullable
  protected PsiElement findChildByType(@NotNull TokenSet types) {
    ASTNode node = getNode().findChildByType(types);
    return node == null ? null : node.getPsi();
  }

  @Nullable
  protected PsiElement findLastChildByType(@NotNull IElementType type) {
    PsiElement result = null;
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) result = child.getPsi();
    }
    return result;
  }

  @NotNull
  protected PsiElement findNotNullChildByType(@NotNull IElementType type) {
    PsiElement child = findChildByType(type);
    if (child == null) throw new IllegalStateException("no child of type " + type + " in " + this);
    return child;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  protected <T> T findChildByClass(@NotNull Class<T> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return (T)child;
    }
    return null;
  }

  @NotNull
  protected <T> T findNotNullChildByClass(@NotNull Class<T> aClass) {
    T child = findChildByClass(aClass);
    if (child == null) throw new IllegalStateException("no child of class " + aClass + " in " + this);
    return child;
  }

  @SuppressWarnings("unchecked")
  protected <T> T @NotNull [] findChildrenByClass(@NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add((T)child);
    }
    return result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  protected PsiElement @NotNull [] findChildrenByType(@NotNull TokenSet types) {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child : getNode().getChildren(types)) result.add(child.getPsi());
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public String getText() {
    return getNode().getText();
  }

  /**
   * Inserts the nodes first..last (siblings) before or after the anchor; with no anchor, at the end when
   * before is not FALSE, else at the start. Returns the first node inserted.
   */
  public ASTNode addInternal(@NotNull ASTNode first, @NotNull ASTNode last, @Nullable ASTNode anchor, @Nullable Boolean before) {
    // The nodes are moved in with plain addChild calls, so no whitespace is added or adjusted
    // around them; the platform inserts them through its code-editing support, which also fixes
    // the surrounding whitespace and formatting.
    ASTNode node = getNode();
    ASTNode anchorBefore = Boolean.FALSE.equals(before) ? (anchor == null ? node.getFirstChildNode() : anchor.getTreeNext()) : anchor;
    ASTNode end = last.getTreeNext();
    for (ASTNode child = first; child != null && child != end; ) {
      ASTNode next = child.getTreeNext();
      node.addChild(child, anchorBefore);
      child = next;
    }
    return first;
  }

  public void deleteChildInternal(@NotNull ASTNode child) {
    getNode().removeChild(child);
  }

  @Override
  public PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    ASTNode copy = element.getNode().copyElement();
    return addInternal(copy, copy, anchor == null ? null : anchor.getNode(), Boolean.TRUE).getPsi();
  }

  @Override
  public PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    ASTNode copy = element.getNode().copyElement();
    return addInternal(copy, copy, anchor == null ? null : anchor.getNode(), Boolean.FALSE).getPsi();
  }

  /** Called after an edit below this element. */
  public void subtreeChanged() {
  }

  @Override
  public PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }
}
