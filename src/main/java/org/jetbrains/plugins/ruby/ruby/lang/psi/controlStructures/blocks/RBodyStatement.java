package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A body that may have `rescue`, `else` and `ensure` parts after its statements.
 */
public interface RBodyStatement extends RPsiElement {
  RCompoundStatement getCompoundStatement();
}
