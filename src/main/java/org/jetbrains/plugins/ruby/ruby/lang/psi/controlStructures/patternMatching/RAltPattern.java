/*
 * An alternative pattern whose alternatives, separated by `|`, come back as a list of pattern
 * elements.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.List;

/**
 * `in 1 | 2`.
 */
public interface RAltPattern extends RPsiElement {
  List<RPsiElement> getPatternElements();
}
