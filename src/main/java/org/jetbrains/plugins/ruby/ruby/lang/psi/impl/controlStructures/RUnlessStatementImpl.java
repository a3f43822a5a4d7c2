/*
 * PSI node for a Ruby unless statement, built on the shared conditional-statement base. It routes
 * Ruby visitors to their own callback and finds its parts by child type. The then branch is the
 * first compound-statement child and the else branch is the first else-block child. The closing
 * end keyword is looked up among the direct AST children.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUnlessStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RUnlessStatementImpl extends RConditionalStatementImpl
  implements RUnlessStatement, RFormatStructureElement, RWrapAndIndentCOMPSTMT, RExpression {
  public RUnlessStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall through to the base class's generic dispatch.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRUnlessStatement(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public RCompoundStatement getThenBlock() {
    // Takes the first direct child of compound-statement type.
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
  }

  @Nullable
  public RElseBlock getElseBlock() {
    // Null when the statement has no else branch.
    return PsiTreeUtil.getChildOfType(this, RElseBlock.class);
  }

  @Override
  public ASTNode getEndToken() {
    // findChildByType searches only direct children, so an end keyword inside a nested body is
    // never picked up. It gives null when the end keyword is missing.
    return this.getNode().findChildByType(RubyTokenTypes.kEND);
  }
}
