/*
 * PSI element for a Ruby `next`. It finds the enclosing loop that `next` applies to and the
 * optional list of values passed with it, and sends Ruby visitors to visitRNextStatement.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCaseStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLoopStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RNextStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RNextStatementImpl extends RPsiElementBaseImpl implements RNextStatement {
  public RNextStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRNextStatement(this);
    }
    else {
      super.accept(visitor);
    }
  }


  public RLoopStatement getLoop() {
    // Walks up the tree and stops at the nearest ancestor that is either an RLoopStatement or an
    // RContainer. A container ends the search, so no loop beyond it is ever returned.
    RPsiElement parent = PsiTreeUtil.getParentOfType(this, RLoopStatement.class, RContainer.class);
    // A case statement found as the nearest stop gives null; the search does not carry on to an
    // outer loop. A container also gives null.
    return parent instanceof RLoopStatement && !(parent instanceof RCaseStatement) ? (RLoopStatement)parent : null;
  }

  public RListOfExpressions getExpressions() {
    // First direct RListOfExpressions child, or null for a bare `next`.
    return PsiTreeUtil.getChildOfType(this, RListOfExpressions.class);
  }
}
