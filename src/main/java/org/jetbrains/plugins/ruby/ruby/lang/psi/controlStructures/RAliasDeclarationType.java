package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

/**
 * What an alias statement renames: a method or a global variable.
 */
public enum RAliasDeclarationType {
  METHOD, GLOBAL_VARIABLE
}
