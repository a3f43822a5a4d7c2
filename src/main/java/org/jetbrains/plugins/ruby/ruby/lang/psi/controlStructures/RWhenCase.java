package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

/**
 * `when a, b then ...`, or `in pattern then ...` in a pattern-matching case.
 */
public interface RWhenCase extends RPsiElement {
  RPsiElement getCaseExpression();

  RCompoundStatement getCaseBody();

  boolean isPatternMatching();
}
