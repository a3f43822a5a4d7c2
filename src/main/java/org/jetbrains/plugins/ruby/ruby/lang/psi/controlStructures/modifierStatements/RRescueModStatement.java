/*
 * Holds the guarded statement and the fallback expression that the `rescue` modifier evaluates in
 * its place.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `stmt rescue expr`.
 */
public interface RRescueModStatement extends RPsiElement {
  RPsiElement getStatement();

  RPsiElement getRescueStatement();
}
