/*
 * An `undef` statement. It exposes its operand elements and their names, both as non-null lists.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.List;

public interface RUndefStatement extends RPsiElement {
  @NotNull
  List<RPsiElement> getElements();

  @NotNull
  List<String> getNames();
}
