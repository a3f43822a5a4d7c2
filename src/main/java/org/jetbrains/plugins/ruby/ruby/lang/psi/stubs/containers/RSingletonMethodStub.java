/*
 * Method stub for singleton method elements, adding nothing to the shared method data.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers;

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod;

public interface RSingletonMethodStub extends RMethodStubBase<RSingletonMethod> {
}
