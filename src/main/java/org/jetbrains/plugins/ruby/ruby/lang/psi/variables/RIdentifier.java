package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;

/**
 * A lower-case name: a local variable, a parameter, or a call without receiver and arguments.
 */
public interface RIdentifier extends RVariable, RPossibleCall, PsiNamedElement {
  /**
   * True for the implicit block parameters `_1` .. `_9`.
   */
  boolean isNumberedParameter();
}
