/*
 * An array pattern, with the class constant and element list of its shared base.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

public interface RArrayPattern extends RArrayPatternBase {
}
