package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names;

/**
 * `< Base` of a class.
 */
public interface RSuperClass extends RName {
}
