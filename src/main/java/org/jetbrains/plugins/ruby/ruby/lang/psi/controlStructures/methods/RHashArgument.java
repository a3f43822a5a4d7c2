/*
 * A marker subtype of a parameter element; it declares no members of its own.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

public interface RHashArgument extends RArgument {
}
