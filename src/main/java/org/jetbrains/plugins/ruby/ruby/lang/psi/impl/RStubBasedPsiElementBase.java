/*
 * Serves as the base for stub-backed Ruby PSI elements. It finds the parent container through
 * either the stub tree or the AST, and takes the project from the containing file. The element
 * type is exposed only through getIElementType, because getElementType always throws. Presentation
 * comes from registered providers. The language level is resolved by the same static rule used for
 * AST-backed elements.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.ItemPresentationProviders;
import com.intellij.openapi.project.Project;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public abstract class RStubBasedPsiElementBase<Stub extends StubElement> extends StubBasedPsiElementBase<Stub>
                                                                         implements RPsiElement, StubBasedPsiElement<Stub> {

  public RStubBasedPsiElementBase(Stub stub, IElementType nodeType) {
    super(stub, nodeType);
  }

  public RStubBasedPsiElementBase(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public RContainer getParentContainer() {
    // Walks the stub tree while a stub is present, and otherwise walks the AST, so no parse is
    // forced just to find the container.
    return getStubOrPsiParentOfType(RContainer.class);
  }
  
  @NotNull
  @Override
  public Project getProject() {
    return getContainingFile().getProject();
  }

  public final IElementType getIElementType() {
    // Works whether the element is backed by a stub or by an AST node.
    return getElementTypeImpl();
  }

  /**
   * Don't use this method, use {@link #getIElementType()} method instead.
   */
  @NotNull
  @Override
  public final IStubElementType getElementType() {
    // Every call fails, so callers must go through getIElementType.
    throw new UnsupportedOperationException("Use getIElementType() instead");
  }

  public ItemPresentation getPresentation() {
    // Presentation comes from the providers registered for this element's class, not from
    // getPresentableText.
    return ItemPresentationProviders.getItemPresentation(this);
  }

  @Nls
  public String getPresentableText() {
    return getName();
  }
  
  @Override
  public String toString() {
    // An element of class XImpl with node type T prints as XImpl(T). This reads the node, which
    // needs the AST.
    return getClass().getSimpleName() + "(" + getNode().getElementType() + ")";
  }

  @Override
  public @Nullable
  LanguageLevel getLanguageLevel() {
    // Uses the same dummy-holder, file, container and latest fallback chain as AST-backed
    // elements.
    return RPsiElementBaseImpl.getLanguageLevel(this);
  }
}
