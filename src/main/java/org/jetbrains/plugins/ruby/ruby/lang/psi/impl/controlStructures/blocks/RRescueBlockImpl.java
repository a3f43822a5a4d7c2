/*
 * PSI node for a Ruby rescue clause, read by scanning its own AST children for tokens. The
 * exception is the element that follows the rescue keyword, the receiver is the element after the
 * => token, and the body is the first compound-statement child. RRescueBlockNavigator compares the
 * elements returned by getReceiver and getException by identity, so these getters must hand back
 * the actual child instances.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.wrap.RWrappedAlways;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RRescueBlockImpl extends RPsiElementBaseImpl implements RRescueBlock, RWrapAndIndentCOMPSTMT, RWrappedAlways {
    public RRescueBlockImpl(final ASTNode node) {
        super(node);
    }

  @Override
  public @Nullable RPsiElement getReceiver() {
    // For rescue Foo => e, the tASSOC token is =>, and skipping whitespace and comments after it
    // lands on e; a clause written without => has no receiver and gives null.
    final ASTNode assoc = getNode().findChildByType(RubyTokenTypes.tASSOC);
    if (assoc != null) {
      // tryCast yields null when the next sibling is not an RPsiElement or when nothing follows.
      return ObjectUtils.tryCast(PsiTreeUtil.skipWhitespacesAndCommentsForward(assoc.getPsi()), RPsiElement.class);
    }
    return null;
  }

  @Override
  public @Nullable RPsiElement getException() {
    final ASTNode rescueWord = getNode().findChildByType(RubyTokenTypes.kRESCUE);
    // The assertion records the expectation that the parser places the rescue keyword in every
    // such node.
    assert rescueWord != null : "Checked by parser";
    // In rescue Foo => e this returns Foo, the first sibling after rescue that is not whitespace
    // or a comment.
    return ObjectUtils.tryCast(PsiTreeUtil.skipWhitespacesAndCommentsForward(rescueWord.getPsi()), RPsiElement.class);
  }

  @Override
  public RCompoundStatement getBody() {
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRRescueBlock(this);
        } else {
            super.accept(visitor);
        }
    }
}
