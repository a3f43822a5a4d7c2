/*
 * PSI element for a code block of the DO_CODE_BLOCK type, built either from a parse-tree node or
 * from a stub. It exposes the block's closing kEND token and its RBodyStatement child, and sends
 * Ruby-aware visitors to a dedicated visit method.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RCodeBlockStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RDoCodeBlockImpl extends RCodeBlockBase implements RDoCodeBlock, RWrapAndIndentCOMPSTMT {

  public RDoCodeBlockImpl(final ASTNode astNode) {
    super(astNode);
  }

  public RDoCodeBlockImpl(RCodeBlockStub stub) {
    // Passing DO_CODE_BLOCK means a stub-backed instance reports the same element type as one
    // parsed from source.
    super(stub, RubyElementTypes.DO_CODE_BLOCK);
  }

  public ASTNode getEndToken() {
    // Only direct children of the node are searched, and the result is null when no kEND token is
    // among them.
    return getNode().findChildByType(RubyTokenTypes.kEND);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Ruby visitors get the specific callback, and any other visitor falls back to the generic
    // handling in the superclass.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRDoCodeBlock(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RBodyStatement getBodyStatement() {
    // Only direct children match, and the first RBodyStatement found is returned, or null when
    // there is none.
    return PsiTreeUtil.getChildOfType(this, RBodyStatement.class);
  }

}
