/*
 * PSI element for a break statement that dispatches Ruby visitors, finds the loop the break leaves
 * and lists the break's argument expressions.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RBreakStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLoopStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RBreakStatementImpl extends RPsiElementBaseImpl implements RBreakStatement {
  public RBreakStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Ruby-aware visitors get the specific callback, and any other visitor falls back to the
    // generic PSI handling.
    if ((visitor instanceof RubyElementVisitor)) {
      ((RubyElementVisitor)visitor).visitRBreakStatement(this);
    } else {
      super.accept(visitor);
    }
  }

  public RLoopStatement getLoop() {
    // Searching for loops and containers together stops the walk at the nearest container, so a
    // container between the break and any loop makes the result null.
    final RPsiElement result =
        (RPsiElement)PsiTreeUtil.getParentOfType(this, new Class[]{RLoopStatement.class, RContainer.class});
    return result instanceof RLoopStatement ? (RLoopStatement)result : null;
  }

  public List<RPsiElement> getParams() {
    final RListOfExpressions expressions = PsiTreeUtil.getChildOfType(this, RListOfExpressions.class);
    // A break with no argument list gets an immutable empty list rather than null.
    return expressions != null ? expressions.getElements() : Collections.<RPsiElement>emptyList();
  }

}
