/*
 * The shared base of the `if` and `unless` guarded patterns: the pattern, its guard condition and
 * the guard keyword element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

import com.intellij.psi.PsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;

/**
 * `in pattern if cond`.
 */
public interface RGuardedPatternBase extends RPsiElement {
  RPsiElement getPattern();

  RCondition getCondition();

  /**
   * The `if` or `unless` keyword, which tells the two guarded forms apart.
   */
  PsiElement getModifierKeyword();
}
