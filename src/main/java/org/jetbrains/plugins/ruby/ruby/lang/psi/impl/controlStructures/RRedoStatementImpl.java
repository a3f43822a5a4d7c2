/*
 * PSI element for a Ruby `redo`. It only adds visitor dispatch to visitRRedoStatement and a lookup
 * of the loop that the statement restarts.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLoopStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RRedoStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RRedoStatementImpl extends RPsiElementBaseImpl implements RRedoStatement {
  public RRedoStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) ((RubyElementVisitor)visitor).visitRRedoStatement(this);
    else super.accept(visitor);
  }

  @Nullable
  public RLoopStatement getLoop() {
    // Same upward search as RNextStatementImpl.getLoop: the nearest loop-or-container ancestor,
    // returned only when it is a loop. There is no case-statement exclusion here, so whatever
    // RLoopStatement is nearest is returned.
    RPsiElement parent = PsiTreeUtil.getParentOfType(this, RLoopStatement.class, RContainer.class);
    return parent instanceof RLoopStatement ? (RLoopStatement)parent : null;
  }
}
