/*
 * PSI element for a Ruby `if`, built on the shared conditional-statement base. It exposes the
 * then-body, the elsif blocks, the optional else block and the closing `end`, each found among its
 * direct children. Ruby visitors are sent to visitRIfStatement, and any other visitor goes to the
 * inherited accept.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RIfStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElsifBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RIfStatementImpl extends RConditionalStatementImpl implements RIfStatement, RFormatStructureElement,
                                                                   RWrapAndIndentCOMPSTMT {
  public RIfStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRIfStatement(this);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Takes the first compound statement that is a direct child of the if node, and returns null if
   * there is none.
   */
  public RCompoundStatement getThenBlock() {
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
  }

  @Override
  @NotNull
  public List<RElsifBlock> getElsifBlocks() {
    // Declared non-null, so an if with no elsif clauses gives a list rather than null.
    // RIfStatementNavigator.getByElsifBlock tests membership in this list.
    return RubyPsiUtilCore.getChildrenByFilter(this, RElsifBlock.class);
  }

  public RElseBlock getElseBlock() {
    // Null when the statement has no else clause.
    return PsiTreeUtil.getChildOfType(this, RElseBlock.class);
  }

  public ASTNode getEndToken() {
    // Direct-child lookup of the kEND token, which is null when the closing keyword is absent.
    return getNode().findChildByType(RubyTokenTypes.kEND);
  }
}
