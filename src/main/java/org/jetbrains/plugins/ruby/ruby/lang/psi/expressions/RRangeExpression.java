/*
 * A range, treated as a binary expression with its two ends as operands.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

public interface RRangeExpression extends RBinaryExpression {
}
