/*
 * Method stub that adds the method's visibility, never null, to the shared method stub data.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;

public interface RMethodStub extends RMethodStubBase<RMethod> {
  @NotNull
  Visibility getVisibility();
}
