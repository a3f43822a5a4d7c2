package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * `self`, `nil`, `true`, `false`, `__FILE__`, `__LINE__`, `super` ...
 */
public interface RPseudoConstant extends RPossibleCall, RExpression {
}
