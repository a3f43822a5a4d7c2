/*
 * A return statement; getReturnValues is never null, and the flow builder adds the return after
 * walking all children.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;

import java.util.List;

public interface RReturnStatement extends RPsiElement {
  @NotNull
  List<RPsiElement> getReturnValues();

  RListOfExpressions getReturnList();
}
