/*
 * Binds whatever an inner pattern matches to a variable, exposing the pattern and the identifier
 * written after `=>`.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

/**
 * `in Pattern => x`.
 */
public interface RVariableBind extends RPsiElement {
  RPsiElement getPattern();

  RIdentifier getVariable();
}
