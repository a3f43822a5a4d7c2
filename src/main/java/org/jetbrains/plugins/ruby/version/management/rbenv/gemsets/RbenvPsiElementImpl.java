/*
 * Common base class for the rbenv gemsets PSI elements, giving each the platform's default
 * AST-wrapper behaviour.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public class RbenvPsiElementImpl extends ASTWrapperPsiElement implements PsiElement {
  public RbenvPsiElementImpl(ASTNode node) {
    super(node);
  }
}
