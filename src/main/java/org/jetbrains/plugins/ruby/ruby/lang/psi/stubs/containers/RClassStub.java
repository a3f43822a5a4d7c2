/*
 * Container stub of a class that also acts as a namespace for the stubs inside it and records its
 * superclass name, which may be null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RStubNamespaceElement;

public interface RClassStub extends RContainerStub<RClass>, RStubNamespaceElement {
  @Nullable
  FQN getSuperClass();
}
