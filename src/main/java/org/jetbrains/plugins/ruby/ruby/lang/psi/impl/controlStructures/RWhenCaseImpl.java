/*
 * PSI node for one branch of a Ruby case expression. It covers both when branches and in
 * (pattern-matching) branches, which share this class and are told apart only by the node's
 * element type. The branch body is its compound-statement child. The tested expression is whatever
 * getFirstRChild returns, unless that is the body itself.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RWhenCase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RWhenCaseImpl extends RPsiElementBaseImpl implements RWhenCase, RWrapAndIndentCOMPSTMT {
  public RWhenCaseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall through to the base class's generic dispatch.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRWhenCase(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RPsiElement getCaseExpression() {
    final RPsiElement firstChild = getFirstRChild();
    // If the first child found is already the body, the branch has no separate expression before
    // it, so null is returned instead of the body.
    return firstChild == getCaseBody() ? null : firstChild;
  }

  @Override
  public RCompoundStatement getCaseBody() {
    // Takes the first direct child of compound-statement type.
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
  }

  @Override
  public boolean isPatternMatching() {
    // True only for nodes whose element type is IN_CASE; when branches built with another type
    // give false.
    return PsiUtilCore.getElementType(this) == RubyElementTypes.IN_CASE;
  }
}
