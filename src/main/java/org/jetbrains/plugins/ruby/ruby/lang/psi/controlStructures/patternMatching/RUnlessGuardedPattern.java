/*
 * A pattern guarded by `unless`, with no members beyond its base.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

public interface RUnlessGuardedPattern extends RGuardedPatternBase {
}
