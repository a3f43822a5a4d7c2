package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `rescue Error => e ...`.
 */
public interface RRescueBlock extends RPsiElement {
  /**
   * The variable after `=>`.
   */
  RPsiElement getReceiver();

  /**
   * The exception classes after `rescue`.
   */
  RPsiElement getException();

  RCompoundStatement getBody();
}
