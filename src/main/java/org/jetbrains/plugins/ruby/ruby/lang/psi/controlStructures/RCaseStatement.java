package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import com.intellij.lang.ASTNode;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;

import java.util.List;

/**
 * `case x when ... else ... end`; `break` inside it leaves the case.
 */
public interface RCaseStatement extends RLoopStatement {
  RPsiElement getExpression();

  List<RWhenCase> getCases();

  RElseBlock getElseCase();

  ASTNode getEndToken();
}
