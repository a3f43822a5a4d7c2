package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

public interface RVariable extends RExpression {
  /**
   * True where the variable is assigned, so it is declared there.
   */
  boolean isDeclaration();

  /**
   * What is assigned to the variable at its declaration; null elsewhere.
   */
  @Nullable
  SymbolicExpression getAssignedSymbolicExpression();
}
