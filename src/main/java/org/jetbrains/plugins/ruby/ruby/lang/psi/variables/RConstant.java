package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

/**
 * A capitalized name: a constant, or a call of a method with such a name.
 */
public interface RConstant extends RVariable, RPossibleCall, PsiNamedElement {
  /**
   * False when the name is called as a method, as in `Integer("1")`.
   */
  boolean doesReferenceToConstant();

  /**
   * The class, module or file the constant belongs to.
   */
  @Nullable
  RContainer getHolder();
}
