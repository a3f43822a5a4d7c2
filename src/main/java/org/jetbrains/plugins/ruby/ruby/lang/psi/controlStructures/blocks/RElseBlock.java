/*
 * An `else` part that holds its statements as one compound statement.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RElseBlock extends RPsiElement {
  RCompoundStatement getBody();
}
