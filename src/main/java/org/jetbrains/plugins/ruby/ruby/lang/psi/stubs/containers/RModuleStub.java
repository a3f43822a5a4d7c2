/*
 * Container stub of a module that also opens a namespace for the stubs nested in it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers;

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RStubNamespaceElement;

public interface RModuleStub extends RContainerStub<RModule>, RStubNamespaceElement {
}
