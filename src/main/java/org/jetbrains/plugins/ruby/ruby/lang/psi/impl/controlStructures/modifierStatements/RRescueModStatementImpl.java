/*
 * PSI node for a rescue-modifier statement such as `expr rescue fallback`, with Ruby visitor
 * dispatch. The guarded statement is the first RPsiElement child. The rescue statement is looked
 * up through RubyPsiUtilCore with an argument of 1, so the two accessors return different
 * children.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modifierStatements;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RRescueModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RConditionalStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RRescueModStatementImpl extends RConditionalStatementImpl implements RRescueModStatement {

  public RRescueModStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A RubyElementVisitor receives visitRRescueModStatement; other visitors fall back to the
    // superclass behaviour.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor) visitor).visitRRescueModStatement(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public RPsiElement getStatement() {
    // Takes the first RPsiElement child, which in `a rescue b` is the left-hand statement `a`.
    return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
  }

  @Override
  public RPsiElement getRescueStatement() {
    // Uses RubyPsiUtilCore rather than PsiTreeUtil so that an argument of 1 selects a different
    // RPsiElement child than getStatement does.
    return RubyPsiUtilCore.getChildByFilter(this, RPsiElement.class, 1);
  }
}
