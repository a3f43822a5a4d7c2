package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.Nullable;

/**
 * `def self.m ... end`, `def Obj.m ... end`.
 */
public interface RSingletonMethod extends RMethod {
  @Nullable
  RClassObject getClassObject();
}
