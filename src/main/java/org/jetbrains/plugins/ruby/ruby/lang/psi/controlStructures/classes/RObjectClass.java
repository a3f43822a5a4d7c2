package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RClassObject;

/**
 * `class << obj ... end`: the singleton class of obj.
 */
public interface RObjectClass extends RClass {
  String SINGLETON = "$$SINGLETON$$";

  /**
   * `A` gives `A::$$SINGLETON$$`.
   */
  @NotNull
  static FQN makeSingletonClassFQN(@NotNull FQN fqn) {
    return FQN.Builder.concat(fqn, SINGLETON);
  }

  /**
   * Whether the FQN lies in a singleton class, e.g. `A::$$SINGLETON$$::@@x`.
   */
  static boolean isSingletonFQN(@NotNull FQN fqn) {
    return fqn.asList().contains(SINGLETON);
  }

  /**
   * `<< Foo`, or `<< main` for `class << self` at top level.
   */
  @NotNull
  String getPresentableName();

  @Nullable
  RClassObject getObject();
}
