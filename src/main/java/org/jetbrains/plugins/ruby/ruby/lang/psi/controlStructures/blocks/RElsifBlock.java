/*
 * An `elsif cond` branch: its condition and the compound statement that runs when the condition
 * holds.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;

public interface RElsifBlock extends RPsiElement {
  RCompoundStatement getBody();

  RCondition getCondition();
}
