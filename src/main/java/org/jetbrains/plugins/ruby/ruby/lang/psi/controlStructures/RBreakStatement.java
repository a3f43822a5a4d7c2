/*
 * A break statement giving the loop it acts on and its values.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.List;

public interface RBreakStatement extends RPsiElement {
  RLoopStatement getLoop();

  List<RPsiElement> getParams();
}
