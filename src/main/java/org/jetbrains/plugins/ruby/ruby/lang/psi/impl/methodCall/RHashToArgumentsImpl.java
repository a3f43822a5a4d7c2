/*
 * PSI element that wraps an expression used as a hash turned into arguments. Ruby visitors get
 * visitRHashToArguments, and getHash gives the wrapped element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RHashToArguments;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public final class RHashToArgumentsImpl extends RPsiElementBaseImpl implements RHashToArguments {
  public RHashToArgumentsImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRHashToArguments(this);
    } else {
      super.accept(visitor);
    }
  }

  @Nullable
  public RPsiElement getHash() {
    // The first direct child implementing RPsiElement is returned, so a child without that
    // interface is skipped. The result is null when no such child exists.
    return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
  }

}
