/*
 * PSI element for a Ruby `for` loop, read straight from its child nodes. The first Ruby child is
 * the loop variable, the next one is the iterated expression when present, and the compound
 * statement child is the body. The closing `end` is read from the AST. Ruby visitors are sent to
 * visitRForStatement, and getLoopBody reuses getBody so generic loop code and for-specific code
 * see the same block.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RForStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RForStatementImpl extends RPsiElementBaseImpl implements RForStatement, RFormatStructureElement, RWrapAndIndentCOMPSTMT{
  public RForStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) ((RubyElementVisitor)visitor).visitRForStatement(this);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct RPsiElement child, which is whatever leads the loop header, or null
   * if the node has no such child.
   */
  public RPsiElement getVariable() {
    return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
  }

  public RPsiElement getExpression() {
    RPsiElement result;
    // Asks for the RPsiElement child just after the variable. The result is null when that child
    // is missing or when it turns out to be the body.
    result = RubyPsiUtilCore.getChildByFilter(this, RPsiElement.class, 1);

    // the second child is the body when there is no iterated expression
    if (result instanceof RCompoundStatement) {
      result = null;
    }

    return result;
  }

  public RCompoundStatement getBody() {
    // Returns the first direct RCompoundStatement child. getExpression relies on the body having
    // this type to tell it apart from the expression.
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
  }

  public ASTNode getEndToken() {
    // Looks only at direct AST children for the kEND keyword token, and yields null when the loop
    // has no closing `end`.
    return getNode().findChildByType(RubyTokenTypes.kEND);
  }
  
  @Override
  public RPsiElement getLoopBody() {
    return getBody();
  }
}
