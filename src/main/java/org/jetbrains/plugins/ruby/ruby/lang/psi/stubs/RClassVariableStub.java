/*
 * Variable stub specialized to class variable elements, adding no members.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs;

import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RClassVariable;

public interface RClassVariableStub extends RVariableStub<RClassVariable> {
}
