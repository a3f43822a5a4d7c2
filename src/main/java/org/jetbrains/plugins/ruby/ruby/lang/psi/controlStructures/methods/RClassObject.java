package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * The `obj` in `class << obj` and in `def obj.m`.
 */
public interface RClassObject extends RPsiElement {
  RPsiElement getExpression();
}
