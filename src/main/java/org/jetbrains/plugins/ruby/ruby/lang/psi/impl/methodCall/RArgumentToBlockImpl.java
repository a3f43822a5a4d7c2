/*
 * PSI element for an argument handed to a block: Ruby visitors receive a dedicated callback, and
 * getArgument returns the element that follows the first child.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RArgumentToBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RArgumentToBlockImpl extends RPsiElementBaseImpl implements RArgumentToBlock {
  public RArgumentToBlockImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRArgumentToBlock(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public PsiElement getArgument() {
    // The first child is skipped and its next sibling is returned. The result is null when the
    // element has no children, or when it has only one.
    return ObjectUtils.doIfNotNull(getFirstChild(), PsiElement::getNextSibling);
  }
}
