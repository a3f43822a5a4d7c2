/*
 * Class definitions. A class is a container and a namespace that exposes its written name, its
 * name element and its superclass. The superclass is given both as a PSI name and as a fully
 * qualified name, and every one of these may be null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RNamespace;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RSuperClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

/**
 * `class A::B < C ... end`, and the singleton class `class << obj ... end`.
 */
public interface RClass extends RContainer, RNamespace {
  @Nullable
  RName getClassName();

  @Nullable
  RSuperClass getPsiSuperClass();

  /**
   * The superclass as an FQN rather than as the PSI element from getPsiSuperClass; like that
   * method, it can return null.
   */
  @Nullable
  FQN getSuperClassFQN();

  @Nullable
  RPsiElement getNameElement();
}
