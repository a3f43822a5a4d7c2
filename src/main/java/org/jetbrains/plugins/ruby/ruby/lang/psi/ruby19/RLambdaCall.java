package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19;

import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * A call through `.()`, as in `square.(3)`.
 */
public interface RLambdaCall extends RExpression {
}
