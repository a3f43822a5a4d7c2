/*
 * An element that holds method definitions and returns them as a non-null list.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;

import java.util.List;

public interface RMethodHolder extends RPsiElement {
  @NotNull
  List<RMethod> getMethods();
}
