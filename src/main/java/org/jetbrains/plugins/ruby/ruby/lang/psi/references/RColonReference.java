package org.jetbrains.plugins.ruby.ruby.lang.psi.references;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

import java.util.List;

public interface RColonReference extends RReference {
  /**
   * All the constants inside, outer first: `A::B::C` gives A, B, C.
   */
  @NotNull
  List<RConstant> getConstantList();
}
