// Stand-in for the host platform's FakePsiElement: a PSI element without a tree node, living under a parent.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform's class, this stub implements neither ItemPresentation nor PsiNamedElement,
 * so getPresentation stays null from PsiElementBase.
 */
public abstract class FakePsiElement extends PsiElementBase {
  @Override
  public abstract PsiElement getParent();

  @Override
  public ASTNode getNode() {
    return null;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return getParent().getLanguage();
  }

  @Override
  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  @Override
  public boolean isValid() {
    PsiElement parent = getParent();
    return parent != null && parent.isValid();
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Nullable
  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public int getTextLength() {
    return 0;
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Nullable
  @Override
  public String getText() {
    return null;
  }

  @Override
  public char @NotNull [] textToCharArray() {
    return new char[0];
  }

  @Override
  public boolean textContains(char c) {
    return false;
  }

  @Nullable
  @Override
  public PsiElement findElementAt(int offset) {
    return null;
  }

  @Override
  public boolean isPhysical() {
    return false;
  }
}
