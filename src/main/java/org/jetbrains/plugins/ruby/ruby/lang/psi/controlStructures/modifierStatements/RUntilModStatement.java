/*
 * The `command until cond` modifier loop. Unlike the block form, its body is a single command,
 * given alongside the condition and the modifier keyword element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements;

import com.intellij.psi.PsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLoopStatement;

public interface RUntilModStatement extends RLoopStatement {
  RCondition getCondition();

  RPsiElement getCommand();

  PsiElement getModifierKeyword();
}
