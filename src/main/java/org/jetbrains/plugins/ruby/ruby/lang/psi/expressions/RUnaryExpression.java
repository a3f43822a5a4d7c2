package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

/**
 * `-a`, `+a`, `~a`, `!a`, `not a`.
 */
public interface RUnaryExpression extends RExpression {
}
