/*
 * PSI element for a Ruby `retry`. It resolves the construct the retry belongs to by looking for
 * the nearest enclosing rescue, and sends Ruby visitors to visitRRetryStatement.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RRetryStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RRescueModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RRetryStatementImpl extends RPsiElementBaseImpl implements RRetryStatement {
  public RRetryStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor)((RubyElementVisitor)visitor).visitRRetryStatement(this);
    else super.accept(visitor);
  }

  @Nullable
  public RPsiElement getRetryContext() {
    // Nearest ancestor that is either a rescue modifier statement or a rescue block, whichever
    // comes first going up.
    RPsiElement retryContext = PsiTreeUtil.getParentOfType(this, RRescueModStatement.class, RRescueBlock.class);
    if (retryContext instanceof RRescueBlock) {
      // For a rescue block the context is the block's parent, the construct that owns the rescue
      // clause. A rescue modifier statement is already that construct and is returned as is.
      retryContext = (RPsiElement)retryContext.getParent();
    }
    // Null when the retry sits inside neither kind of rescue.
    return retryContext;
  }
}
