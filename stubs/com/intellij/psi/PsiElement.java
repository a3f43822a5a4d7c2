// Stand-in for the host platform's PsiElement: a node of the program structure, backed by a syntax-tree node.
// The stand-in gives every member a default over getNode(), so each PSI class needs only its node.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface PsiElement extends UserDataHolder, Iconable {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  default @NotNull Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new PsiInvalidElementAccessException(this);
    return file.getProject();
  }

  default @NotNull Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  default PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  default PsiElement @NotNull [] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof com.intellij.psi.impl.source.tree.CompositeElement) result.add(child.getPsi());
    }
    return result.toArray(EMPTY_ARRAY);
  }

  default PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  default PsiElement getFirstChild() {
    ASTNode child = getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  default PsiElement getLastChild() {
    ASTNode child = getNode().getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  default PsiElement getNextSibling() {
    ASTNode next = getNode().getTreeNext();
    return next == null ? null : next.getPsi();
  }

  default PsiElement getPrevSibling() {
    ASTNode prev = getNode().getTreePrev();
    return prev == null ? null : prev.getPsi();
  }

  default PsiFile getContainingFile() {
    PsiElement element = this;
    while (element != null && !(element instanceof PsiFile)) {
      element = element.getParent();
    }
    return (PsiFile)element;
  }

  default TextRange getTextRange() {
    return getNode().getTextRange();
  }

  default int getStartOffsetInParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? 0 : getNode().getStartOffset() - parent.getStartOffset();
  }

  default TextRange getTextRangeInParent() {
    return TextRange.from(getStartOffsetInParent(), getTextLength());
  }

  default @NotNull Collection<? extends PsiSymbolReference> getOwnReferences() {
    return List.of();
  }

  default @NotNull Collection<? extends PsiSymbolDeclaration> getOwnDeclarations() {
    return List.of();
  }

  default int getTextLength() {
    return getNode().getTextLength();
  }

  default @Nullable PsiElement findElementAt(int offset) {
    ASTNode leaf = getNode().findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  default int getTextOffset() {
    return getNode().getStartOffset();
  }

  default String getText() {
    return getNode().getText();
  }

  default char @NotNull [] textToCharArray() {
    return getText().toCharArray();
  }

  default PsiElement getNavigationElement() {
    return this;
  }

  default PsiElement getOriginalElement() {
    return this;
  }

  default boolean textMatches(@NotNull CharSequence text) {
    return getText().contentEquals(text);
  }

  default boolean textMatches(@NotNull PsiElement element) {
    return getText().equals(element.getText());
  }

  default boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  default void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(visitor);
    }
  }

  default PsiElement copy() {
    return getNode().copyElement().getPsi();
  }

  default PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    return addBefore(element, null);
  }

  default PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) throws IncorrectOperationException {
    ASTNode copy = element.getNode().copyElement();
    getNode().addChild(copy, anchor == null ? null : anchor.getNode());
    return copy.getPsi();
  }

  default PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) throws IncorrectOperationException {
    ASTNode next = anchor == null ? getNode().getFirstChildNode() : anchor.getNode().getTreeNext();
    return addBefore(element, next == null ? null : next.getPsi());
  }

  default PsiElement addRange(PsiElement first, PsiElement last) throws IncorrectOperationException {
    return addRangeBefore(first, last, null);
  }

  default PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor) throws IncorrectOperationException {
    PsiElement result = null;
    for (PsiElement e = first; e != null; e = e == last ? null : e.getNextSibling()) {
      PsiElement added = addBefore(e, anchor);
      if (result == null) result = added;
    }
    return result;
  }

  default PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) throws IncorrectOperationException {
    ASTNode next = anchor == null ? getNode().getFirstChildNode() : anchor.getNode().getTreeNext();
    return addRangeBefore(first, last, next == null ? null : next.getPsi());
  }

  default void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {
  }

  default void delete() throws IncorrectOperationException {
    ASTNode parent = getNode().getTreeParent();
    if (parent == null) throw new IncorrectOperationException("cannot delete a root");
    if (parent instanceof com.intellij.psi.impl.source.tree.CompositeElement composite) composite.deleteChildInternal(getNode());
    else parent.removeChild(getNode());
  }

  default void checkDelete() throws IncorrectOperationException {
  }

  default void deleteChildRange(PsiElement first, PsiElement last) throws IncorrectOperationException {
    ASTNode end = last.getNode().getTreeNext();
    getNode().removeRange(first.getNode(), end);
  }

  default PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    ASTNode parent = getNode().getTreeParent();
    if (parent == null) throw new IncorrectOperationException("cannot replace a root");
    ASTNode copy = newElement.getNode().copyElement();
    parent.replaceChild(getNode(), copy);
    return copy.getPsi();
  }

  default boolean isValid() {
    PsiFile file = getContainingFile();
    return file != null && (file == this || file.isValid());
  }

  default boolean isWritable() {
    // This stub always gives true, while IntelliJ's elements report whether their containing file
    // may be written.
    return true;
  }

  default @Nullable PsiReference getReference() {
    PsiReference[] references = getReferences();
    return references.length == 0 ? null : references[0];
  }

  default PsiReference @NotNull [] getReferences() {
    return PsiReference.EMPTY_ARRAY;
  }

  default boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                      @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    return true;
  }

  default PsiElement getContext() {
    return getParent();
  }

  default boolean isPhysical() {
    PsiFile file = getContainingFile();
    return file != null && file.getVirtualFile() != null;
  }

  default @NotNull GlobalSearchScope getResolveScope() {
    return GlobalSearchScope.allScope(getProject());
  }

  default @NotNull SearchScope getUseScope() {
    return getResolveScope();
  }

  default boolean isEquivalentTo(PsiElement another) {
    return this == another;
  }

  @Override
  default Icon getIcon(int flags) {
    return null;
  }

  @Override
  default <T> T getUserData(@NotNull Key<T> key) {
    // User data lives on the node, and only when that node is a TreeElement; any other node drops
    // stored values and reads give null, while IntelliJ's PSI elements keep their own user data.
    return getNode() instanceof TreeElement tree ? tree.getUserData(key) : null;
  }

  @Override
  default <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    if (getNode() instanceof TreeElement tree) tree.putUserData(key, value);
  }

  default <T> T getCopyableUserData(@NotNull Key<T> key) {
    return getNode().getCopyableUserData(key);
  }

  default <T> void putCopyableUserData(@NotNull Key<T> key, @Nullable T value) {
    getNode().putCopyableUserData(key, value);
  }
}
