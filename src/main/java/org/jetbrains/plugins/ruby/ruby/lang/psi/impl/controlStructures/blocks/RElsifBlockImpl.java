/*
 * PSI node for a Ruby elsif branch. It inherits condition handling from RConditionalStatementImpl,
 * adds visitor dispatch to visitRElsifBlock, and exposes its statements through getBody. The
 * formatter interfaces mark its body for wrapped, indented layout.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.wrap.RWrappedAlways;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElsifBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RConditionalStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RElsifBlockImpl extends RConditionalStatementImpl implements RElsifBlock, RWrapAndIndentCOMPSTMT, RWrappedAlways {
  public RElsifBlockImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Non-Ruby visitors fall back to RConditionalStatementImpl's accept rather than a
    // Ruby-specific callback.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor) visitor).visitRElsifBlock(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public @NotNull RCompoundStatement getBody() {
    // Takes the first direct RCompoundStatement child as the branch body.
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
  }
}
