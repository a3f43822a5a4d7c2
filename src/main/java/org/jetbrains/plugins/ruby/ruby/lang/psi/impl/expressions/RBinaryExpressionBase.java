/*
 * Base PSI element for Ruby binary expressions, shared by the bit, boolean and matching
 * subclasses. getOperation finds the operator child and anchors the other accessors:
 * getOperationType reads its token type, and the operand getters take the nearest RPsiElement
 * siblings before and after it. Ruby visitors are dispatched to visitRBinaryExpression, all other
 * visitors to the superclass.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public abstract class RBinaryExpressionBase extends RubyPsiElementWithReferences implements RBinaryExpression, RExpression {
  public RBinaryExpressionBase(@NotNull ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRBinaryExpression(this);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public IElementType getOperationType() {
    return getOperation().getNode().getElementType();
  }

  @NotNull
  public PsiElement getOperation() {
    // Takes the first child (index 0) accepted by the tBINARY_OPS_WITH_AMBIGUOUS filter; every
    // accessor recomputes it on each call.
    final PsiElement result = RubyPsiUtilCore.getChildByFilter(this, TokenBNF.tBINARY_OPS_WITH_AMBIGUOUS, 0);
    // The message carries text, file, class and language level to diagnose a tree with no operator
    // child; with assertions off, a null here makes getOperationType throw instead.
    assert result != null : "No binary operation found for expression " +
                            getText() + " in " + getContainingFile().getName() + "; this: " + this.getClass() + 
                            ", language level: " + getLanguageLevel();
    return result;
  }

  @Nullable
  public RPsiElement getLeftOperand() {
    // Siblings that are not RPsiElement are skipped; null comes back when nothing precedes the
    // operator, as in incomplete code.
    return PsiTreeUtil.getPrevSiblingOfType(getOperation(), RPsiElement.class);
  }

  @Nullable
  public RPsiElement getRightOperand() {
    return PsiTreeUtil.getNextSiblingOfType(getOperation(), RPsiElement.class);
  }
}
