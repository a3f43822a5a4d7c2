package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RRetryStatement extends RPsiElement {
  /**
   * The statement that `retry` runs again: the `begin` of the rescue block, or the rescue modifier statement.
   */
  RPsiElement getRetryContext();
}
