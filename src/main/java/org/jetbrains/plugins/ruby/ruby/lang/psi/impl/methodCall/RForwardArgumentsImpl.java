/*
 * PSI element whose only behaviour is visitor dispatch: Ruby visitors receive
 * visitRForwardArguments, and all other visitors get the default handling from
 * RPsiElementBaseImpl.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RForwardArguments;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public final class RForwardArgumentsImpl extends RPsiElementBaseImpl implements RForwardArguments {
  public RForwardArgumentsImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check keeps visitors that are not Ruby visitors working through the
    // superclass path, so they never reach the Ruby-specific callback.
    if(visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRForwardArguments(this);
    } else {
      super.accept(visitor);
    }
  }
}
