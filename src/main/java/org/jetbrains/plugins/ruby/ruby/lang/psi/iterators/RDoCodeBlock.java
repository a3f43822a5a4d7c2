/*
 * Empty subtype of RCodeBlock that adds no members, only a distinct type for checks.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

public interface RDoCodeBlock extends RCodeBlock {
}
