/*
 * Gives an if statement's condition, then block, elsif blocks, else block and end token; the flow
 * builder walks the children in order instead of using these getters.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElsifBlock;

import java.util.List;

public interface RIfStatement extends RPsiElement {
  RCondition getCondition();

  RCompoundStatement getThenBlock();

  /**
   * Not null, so callers need no null check.
   */
  @NotNull
  List<RElsifBlock> getElsifBlocks();

  RElseBlock getElseBlock();

  ASTNode getEndToken();
}
