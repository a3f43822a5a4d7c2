/*
 * Possible-call stub for assignment expressions, adding no members of its own.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls;

import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;

public interface RAssignmentExpressionStub extends RPossibleCallStub<RAssignmentExpression> {
}
