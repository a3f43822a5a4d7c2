/*
 * Container stub for an object-class element that also serves as a namespace for nested stubs.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers;

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RStubNamespaceElement;

public interface RObjectClassStub extends RContainerStub<RObjectClass>, RStubNamespaceElement {
}
