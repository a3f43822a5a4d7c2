/*
 * The three visibility levels that a method's getVisibility returns.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

public enum Visibility {
  PUBLIC, PRIVATE, PROTECTED
}
