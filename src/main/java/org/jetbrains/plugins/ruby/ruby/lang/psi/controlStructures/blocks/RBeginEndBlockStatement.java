/*
 * Wraps a body with its rescue, else and ensure parts between `begin` and the closing `end` token,
 * which is exposed separately.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `begin ... rescue ... ensure ... end`.
 */
public interface RBeginEndBlockStatement extends RPsiElement {
  RBodyStatement getBody();

  ASTNode getEndToken();
}
