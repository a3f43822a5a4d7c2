package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import java.util.List;

/**
 * The `; x, y` part of block parameters `|a; x, y|`.
 */
public interface RBlockLocalVariables extends RPsiElement {
  @NotNull
  List<RIdentifier> getVariables();
}
