/*
 * PSI node for a Ruby until loop on the conditional-statement base. Ruby visitors get their
 * dedicated callback, and the loop body is the first compound-statement child. The closing end
 * keyword is looked up among the node's direct AST children.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUntilStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RUntilStatementImpl extends RConditionalStatementImpl implements RUntilStatement, RFormatStructureElement, RWrapAndIndentCOMPSTMT {
  public RUntilStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall through to the base class's generic dispatch.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRUntilStatement(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public RCompoundStatement getLoopBody() {
    // Uses the first direct child of compound-statement type as the body.
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
  }

  @Override
  public ASTNode getEndToken() {
    // Only direct children are searched, so end keywords of nested blocks are not matched; null
    // when the keyword is absent.
    return this.getNode().findChildByType(RubyTokenTypes.kEND);
  }
}
