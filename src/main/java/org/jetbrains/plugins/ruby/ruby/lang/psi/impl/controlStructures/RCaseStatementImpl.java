/*
 * PSI element for a case statement that dispatches Ruby visitors and exposes the subject
 * expression, the when branches, the else block and the end keyword. Children are told apart only
 * by their type, so the subject is whatever Ruby PSI child comes first unless that child is a
 * branch or an else block.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCaseStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RWhenCase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RCaseStatementImpl extends RPsiElementBaseImpl implements RCaseStatement, RFormatStructureElement, RWrapAndIndentCOMPSTMT {
  public RCaseStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if ((visitor instanceof RubyElementVisitor)) {
      ((RubyElementVisitor)visitor).visitRCaseStatement(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public RPsiElement getExpression() {
    // Only the first Ruby PSI child is examined: when the case has no subject, that child is a
    // when branch or the else block, and null is returned without searching further.
    RPsiElement child = PsiTreeUtil.getChildOfType(this, RPsiElement.class);
    return child instanceof RWhenCase || child instanceof RElseBlock ? null : child;
  }

  @NotNull
  public List<RWhenCase> getCases() {
    return RubyPsiUtilCore.getChildrenByFilter(this, RWhenCase.class);
  }

  public RElseBlock getElseCase() {
    // Null when the statement has no else block among its direct children.
    return PsiTreeUtil.getChildOfType(this, RElseBlock.class);
  }
  
  public RPsiElement getLoopBody() {
    // This statement exposes no loop body, so with assertions enabled the call fails, and
    // otherwise it returns null.
    assert false : "case statement has no loop body (but can be broken out of)";
    return null;
  }

  @Nullable
  public ASTNode getEndToken() {
    // Looks only at the direct children of this node and gives null when none of them is the end
    // keyword.
    return getNode().findChildByType(RubyTokenTypes.kEND);
  }
}
