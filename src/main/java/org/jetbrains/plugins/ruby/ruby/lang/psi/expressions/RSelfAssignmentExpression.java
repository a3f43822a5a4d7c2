/*
 * A self-assignment, adding no members to the assignment form.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

public interface RSelfAssignmentExpression extends RAssignmentExpression {
}
