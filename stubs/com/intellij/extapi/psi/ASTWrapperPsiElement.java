// Stand-in for the host platform's ASTWrapperPsiElement: a PSI element over one tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public class ASTWrapperPsiElement extends ASTDelegatePsiElement {
  private final ASTNode myNode;

  public ASTWrapperPsiElement(@NotNull ASTNode node) {
    myNode = node;
  }

  @NotNull
  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myNode.getElementType() + ")";
  }
}
