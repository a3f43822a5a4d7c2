/*
 * A for loop; the flow builder walks getExpression once, then getVariable and getBody on every
 * pass.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import com.intellij.lang.ASTNode;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

public interface RForStatement extends RLoopStatement {
  RPsiElement getVariable();

  RPsiElement getExpression();

  RCompoundStatement getBody();

  ASTNode getEndToken();
}
