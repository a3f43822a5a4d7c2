/*
 * PSI element for the condition of a control structure, which adds only Ruby visitor dispatch and
 * implements RNotWrapped.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.wrap.RNotWrapped;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RConditionImpl extends RPsiElementBaseImpl implements RCondition, RNotWrapped {
  public RConditionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any visitor that is not a Ruby visitor is handled by the base class's accept.
    if ((visitor instanceof RubyElementVisitor)) {
      ((RubyElementVisitor)visitor).visitRCondition(this);
    } else {
      super.accept(visitor);
    }
  }

}
