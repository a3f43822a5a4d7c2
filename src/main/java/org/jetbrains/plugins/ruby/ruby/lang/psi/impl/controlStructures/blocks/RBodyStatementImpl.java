/*
 * A body statement gives access to its main statement list. PsiTreeUtil.getChildOfType returns the
 * first direct child that is a compound statement, or null if there is none. The rescue, else and
 * ensure blocks are other children, not reached here.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

/**
 * The statements of a body followed by its rescue, else and ensure blocks.
 */
public class RBodyStatementImpl extends RPsiElementBaseImpl implements RBodyStatement {
  public RBodyStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public RCompoundStatement getCompoundStatement() {
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
  }
}
