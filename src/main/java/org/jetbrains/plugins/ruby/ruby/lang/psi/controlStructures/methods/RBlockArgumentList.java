/*
 * A marker subtype of a parameter list; it adds nothing to the list members.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

public interface RBlockArgumentList extends RArgumentList {
}
