/*
 * Empty subtype of RBlockCall that adds no members, only a distinct type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

public interface RDoBlockCall extends RBlockCall {
}
