/*
 * Variable stub specialized to instance variable elements, adding no members.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs;

import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RInstanceVariable;

public interface RInstanceVariableStub extends RVariableStub<RInstanceVariable> {
}
