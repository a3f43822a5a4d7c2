// Stand-in for the host platform's RenameableFakePsiElement: a fake element under a given parent.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public abstract class RenameableFakePsiElement extends FakePsiElement implements PsiNamedElement {
  private final PsiElement myParent;

  protected RenameableFakePsiElement(PsiElement parent) {
    myParent = parent;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("this element cannot be renamed");
  }
}
