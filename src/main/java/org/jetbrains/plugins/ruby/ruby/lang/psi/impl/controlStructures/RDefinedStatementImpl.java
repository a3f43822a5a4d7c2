/*
 * PSI element for a defined statement whose only behaviour is to route Ruby visitors to their
 * defined-statement callback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RDefinedStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RDefinedStatementImpl extends RPsiElementBaseImpl implements RDefinedStatement {
  public RDefinedStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not Ruby visitors fall back to the base class's accept.
    if ((visitor instanceof RubyElementVisitor)) {
      ((RubyElementVisitor)visitor).visitRDefinedStatement(this);
    } else {
      super.accept(visitor);
    }
  }

}
