/*
 * Lambda literal element that is at once a loop statement, scope holder, control-flow holder and
 * expression, and that exposes its parameter list and brace body.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures;

import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ControlFlowHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLoopStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBraceCodeBlock;

/**
 * `->(x) { ... }`.
 */
public interface RLambda extends RLoopStatement, ScopeHolder, ControlFlowHolder, RExpression {
  /**
   * Neither getter is annotated for nullness.
   */
  RArgumentList getArgumentList();

  RBraceCodeBlock getBody();
}
