/*
 * An `unless cond ... else ... end` statement. It exposes the condition, the compound statement
 * that runs when the condition is false, the else block, and the closing `end` token.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import com.intellij.lang.ASTNode;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;

public interface RUnlessStatement extends RPsiElement {
  RCondition getCondition();

  RCompoundStatement getThenBlock();

  RElseBlock getElseBlock();

  ASTNode getEndToken();
}
