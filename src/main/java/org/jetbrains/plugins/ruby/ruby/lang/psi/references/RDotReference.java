/*
 * Empty subtype of RReference, marking this reference as its own type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.references;

public interface RDotReference extends RReference {
}
