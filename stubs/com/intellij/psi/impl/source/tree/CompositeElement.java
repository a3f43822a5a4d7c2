// Stand-in for the host platform's CompositeElement: an inner node of the syntax tree.
// Its PSI element is made on first use by the parser definition of its type's language.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiModificationTracker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
  private TreeElement myFirstChild;
  private TreeElement myLastChild;
  private volatile PsiElement myWrapper;
  /** The text length, kept until a child of this node or below it changes; -1 when not known. */
  private int myCachedLength = -1;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public TreeElement getFirstChildNode() {
    return myFirstChild;
  }

  @Override
  public TreeElement getLastChildNode() {
    return myLastChild;
  }

  @NotNull
  @Override
  public CharSequence getChars() {
    StringBuilder sb = new StringBuilder();
    collectText(sb);
    return sb;
  }

  @NotNull
  @Override
  public String getText() {
    return getChars().toString();
  }

  private void collectText(StringBuilder sb) {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      if (child instanceof CompositeElement composite) composite.collectText(sb);
      else sb.append(child.getChars());
    }
  }

  @Override
  public int getTextLength() {
    if (myCachedLength < 0) {
      int length = 0;
      for (TreeElement child = myFirstChild; child != null; child = child.myNext) length += child.getTextLength();
      myCachedLength = length;
    }
    return myCachedLength;
  }

  private void dropCachedLengths() {
    for (CompositeElement node = this; node != null; node = node.myParent) node.myCachedLength = -1;
  }

  @Override
  public ASTNode @NotNull [] getChildren(@Nullable TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(EMPTY_ARRAY);
  }

  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    return findChildByType(type, myFirstChild);
  }

  @Override
  public ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor) {
    for (ASTNode child = anchor; child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet) {
    return findChildByType(typesSet, myFirstChild);
  }

  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet, @Nullable ASTNode anchor) {
    for (ASTNode child = anchor; child != null; child = child.getTreeNext()) {
      if (typesSet.contains(child.getElementType())) return child;
    }
    return null;
  }

  /**
   * Always null in this stub; the platform returns the PSI of the child whose role from
   * getChildRole equals the argument.
   */
  @Nullable
  public PsiElement findChildByRoleAsPsiElement(int role) {
    return null;
  }

  @Override
  public ASTNode findLeafElementAt(int offset) {
    int start = 0;
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      int length = child.getTextLength();
      // At the very end of the text this stub still gives the last non-empty child's leaf, so
      // children "ab" and "c" with offset 3 give "c"; the platform matches only offsets below a
      // child's end and gives null there.
      if (offset < start + length || (child.myNext == null && offset == start + length && length > 0)) {
        return child.findLeafElementAt(offset - start);
      }
      start += length;
    }
    return null;
  }

  /** Appends a child at the end without any check; the tree builder uses it. */
  public void rawAddChildren(@NotNull TreeElement child) {
    child.myParent = this;
    child.myPrev = myLastChild;
    // Only this one node is appended and its next link is cut; the platform's rawAddChildren takes
    // the node together with every sibling that follows it.
    child.myNext = null;
    if (myLastChild == null) myFirstChild = child;
    else myLastChild.myNext = child;
    myLastChild = child;
    dropCachedLengths();
  }

  @Override
  public void addChild(@NotNull ASTNode child) {
    addChild(child, null);
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    TreeElement node = (TreeElement)child;
    if (node.myParent != null) node.myParent.removeChild(node);
    if (anchorBefore == null) {
      rawAddChildren(node);
      subtreeChanged();
      return;
    }
    // Unlike the platform, which asserts that anchorBefore is a child of this node, this stub does
    // not check it.
    TreeElement anchor = (TreeElement)anchorBefore;
    node.myParent = this;
    node.myNext = anchor;
    node.myPrev = anchor.myPrev;
    if (anchor.myPrev == null) myFirstChild = node;
    else anchor.myPrev.myNext = node;
    anchor.myPrev = node;
    subtreeChanged();
  }

  /** After an edit: tells the PSI of this node and its parents, and bumps the count when the tree has PSI. */
  private void subtreeChanged() {
    dropCachedLengths();
    CompositeElement node = this;
    for (; node.myParent != null; node = node.myParent) {
      if (node.myWrapper instanceof ASTDelegatePsiElement psi) psi.subtreeChanged();
    }
    if (node.myWrapper != null) PsiModificationTracker.incCounter();
  }

  @Override
  public void addChildren(@NotNull ASTNode firstChild, @Nullable ASTNode firstChildToNotAdd, @Nullable ASTNode anchorBefore) {
    ASTNode child = firstChild;
    while (child != null && child != firstChildToNotAdd) {
      ASTNode next = child.getTreeNext();
      addChild(child, anchorBefore);
      child = next;
    }
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    TreeElement node = (TreeElement)child;
    if (node.myParent != this) throw new IllegalArgumentException(child + " is not a child of " + this);
    if (node.myPrev == null) myFirstChild = node.myNext;
    else node.myPrev.myNext = node.myNext;
    if (node.myNext == null) myLastChild = node.myPrev;
    else node.myNext.myPrev = node.myPrev;
    node.myParent = null;
    node.myPrev = node.myNext = null;
    subtreeChanged();
  }

  /** Deletes a child through this node's PSI, which may take neighbours (a separator) with it. */
  public void deleteChildInternal(@NotNull ASTNode child) {
    if (myWrapper instanceof ASTDelegatePsiElement psi) psi.deleteChildInternal(child);
    else removeChild(child);
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, @Nullable ASTNode firstNodeToKeep) {
    ASTNode child = firstNodeToRemove;
    while (child != null && child != firstNodeToKeep) {
      ASTNode next = child.getTreeNext();
      removeChild(child);
      child = next;
    }
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    if (oldChild == newChild) return;
    ASTNode next = oldChild.getTreeNext();
    removeChild(oldChild);
    addChild(newChild, next);
  }

  @Override
  public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    removeRange(myFirstChild, null);
    ASTNode first = anotherParent.getFirstChildNode();
    if (first != null) addChildren(first, null, null);
  }

  @NotNull
  @Override
  public ASTNode copyElement() {
    CompositeElement copy = (CompositeElement)super.copyElement();
    copy.myFirstChild = copy.myLastChild = null;
    copy.myCachedLength = -1;
    copy.myWrapper = this instanceof PsiElement ? (PsiElement)copy : null;
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      copy.rawAddChildren((TreeElement)child.copyElement());
    }
    return copy;
  }

  @Override
  public PsiElement getPsi() {
    PsiElement psi = myWrapper;
    if (psi == null) {
      psi = createPsiNoLock();
      myWrapper = psi;
    }
    return psi;
  }

  protected PsiElement createPsiNoLock() {
    if (this instanceof PsiElement element) return element;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
    // This stub throws when the language has no parser definition; the platform's version returns
    // null in that case.
    if (definition == null) throw new IllegalStateException("no parser definition for " + getElementType().getLanguage());
    return definition.createElement(this);
  }

  public void setPsi(@NotNull PsiElement psi) {
    myWrapper = psi;
  }
}
