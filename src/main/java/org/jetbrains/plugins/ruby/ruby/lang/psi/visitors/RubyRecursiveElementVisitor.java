package org.jetbrains.plugins.ruby.ruby.lang.psi.visitors;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Visits a whole subtree: what a visit method does not stop goes on to the children.
 */
public class RubyRecursiveElementVisitor extends RubyElementVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }
}
