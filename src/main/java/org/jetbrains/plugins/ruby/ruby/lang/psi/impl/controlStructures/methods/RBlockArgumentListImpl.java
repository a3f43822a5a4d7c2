/*
 * Represents a block's argument list, which behaves exactly like RCommandArgumentListImpl except
 * that Ruby visitors are dispatched to visitRBlockArgumentList.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RBlockArgumentListImpl extends RCommandArgumentListImpl implements RBlockArgumentList {
  public RBlockArgumentListImpl(ASTNode node) {
    super(node);
  }

  /**
   * Ruby visitors receive only visitRBlockArgumentList, never visitRArgumentList; all other
   * visitors use the inherited dispatch.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRBlockArgumentList(this);
    }
    else {
      super.accept(visitor);
    }
  }

}
