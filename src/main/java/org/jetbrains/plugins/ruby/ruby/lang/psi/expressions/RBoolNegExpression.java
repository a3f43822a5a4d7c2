/*
 * Boolean negation as a unary expression, with no members of its own.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

public interface RBoolNegExpression extends RUnaryExpression {
}
