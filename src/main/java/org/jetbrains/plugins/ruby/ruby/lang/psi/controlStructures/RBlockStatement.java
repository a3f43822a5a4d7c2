package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A statement with a block of statements and an `end`.
 */
public interface RBlockStatement extends RPsiElement {
}
