/*
 * An `until cond ... end` loop. Besides the condition and the `end` token, it narrows the
 * inherited loop body to a compound statement.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import com.intellij.lang.ASTNode;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

public interface RUntilStatement extends RLoopStatement {
  RCondition getCondition();

  @Override
  RCompoundStatement getLoopBody();

  ASTNode getEndToken();
}
