/*
 * The shared base of the array and hash pattern types: the class constant written before the
 * brackets, and the inner pattern elements.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

import java.util.List;

public interface RArrayPatternBase extends RPsiElement {
  /**
   * The `Const` of `Const[...]` or `Const(...)`.
   */
  RConstant getPatternClass();

  List<RPsiElement> getPatternElements();
}
