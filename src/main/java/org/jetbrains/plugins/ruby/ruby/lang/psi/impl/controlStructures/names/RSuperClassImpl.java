/*
 * An RNameImpl whose only change is visitor dispatch. RubyElementVisitor instances get
 * visitRSuperClass, while lookup, rename and offset logic are inherited unchanged from RNameImpl.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.names;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RSuperClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RSuperClassImpl extends RNameImpl implements RSuperClass {
  public RSuperClassImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRSuperClass(this);
    } else {
      // Non-Ruby visitors fall through to RNameImpl.accept and from there to generic dispatch.
      super.accept(visitor);
    }
  }
}
