/*
 * Adds no members of its own; any implementing element is also an RWrappedAlways.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.wrap.RWrappedAlways;

public interface RFormatStructureElement extends RWrappedAlways {
}
