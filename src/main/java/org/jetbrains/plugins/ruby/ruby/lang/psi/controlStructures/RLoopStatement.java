package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A statement that `break`, `next` and `redo` act on.
 */
public interface RLoopStatement extends RPsiElement {
  RPsiElement getLoopBody();
}
