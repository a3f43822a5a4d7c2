/*
 * A multiple assignment, adding no members to the assignment form.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

public interface RMultiAssignmentExpression extends RAssignmentExpression {
}
