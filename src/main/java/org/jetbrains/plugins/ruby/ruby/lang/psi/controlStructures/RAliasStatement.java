package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `alias new old` (methods) or `alias $new $old` (global variables).
 */
public interface RAliasStatement extends RPsiElement {
  @Nullable
  RPsiElement getPsiNewName();

  @Nullable
  RPsiElement getPsiOldName();
}
