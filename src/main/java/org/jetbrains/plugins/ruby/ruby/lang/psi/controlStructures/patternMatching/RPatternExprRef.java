/*
 * A pinned expression in a pattern: the operand of `^` is a parenthesized grouped expression whose
 * value is matched.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RGroupedExpression;

/**
 * `^(expr)`.
 */
public interface RPatternExprRef extends RPsiElement {
  RGroupedExpression getGroupedExpression();
}
