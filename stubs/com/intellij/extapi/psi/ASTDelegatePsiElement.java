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

  @Override
  public PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }
}
