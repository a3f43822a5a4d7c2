/*
 * A next statement; the flow builder jumps it back to the innermost loop's head, or exits.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;

public interface RNextStatement extends RPsiElement {
  RLoopStatement getLoop();

  RListOfExpressions getExpressions();
}
