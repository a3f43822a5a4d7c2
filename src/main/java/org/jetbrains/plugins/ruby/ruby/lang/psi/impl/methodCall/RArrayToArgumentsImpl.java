/*
 * PSI element that wraps an expression used as an array turned into arguments. Ruby visitors get
 * visitRArrayToArguments, and getArray gives the wrapped element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RArrayToArguments;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public final class RArrayToArgumentsImpl extends RPsiElementBaseImpl implements RArrayToArguments {

  public RArrayToArgumentsImpl(final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if(visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRArrayToArguments(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RPsiElement getArray() {
    // Only direct children that implement RPsiElement match, so any child without that interface
    // is passed over. The first match is returned, or null when none exists.
    return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
  }
}
