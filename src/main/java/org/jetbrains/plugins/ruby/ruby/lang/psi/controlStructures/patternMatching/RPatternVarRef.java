/*
 * A pinned variable in a pattern: the operand of `^` is an expression whose current value is
 * matched.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * `^x`.
 */
public interface RPatternVarRef extends RPsiElement {
  RExpression getVariable();
}
