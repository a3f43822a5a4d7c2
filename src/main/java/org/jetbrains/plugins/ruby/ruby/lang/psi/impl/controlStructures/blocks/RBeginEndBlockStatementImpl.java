/*
 * PSI element for a Ruby block that has a body statement and a closing `end` keyword. Ruby-aware
 * visitors are sent to their dedicated callback, and the body and end token are looked up among
 * the direct children.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBeginEndBlockStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RBeginEndBlockStatementImpl extends RPsiElementBaseImpl
        implements RBeginEndBlockStatement, RFormatStructureElement, RWrapAndIndentCOMPSTMT {

  public RBeginEndBlockStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  /**
   * Ruby visitors get the typed callback; any other visitor falls back to the generic PSI
   * traversal.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRBeginEndBlockStatement(this);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public RBodyStatement getBody() {
    // Picks the first direct child of type RBodyStatement; deeper descendants are not searched.
    return PsiTreeUtil.getChildOfType(this, RBodyStatement.class);
  }

  @Override
  public ASTNode getEndToken() {
    // Searches only the immediate AST children for the `end` keyword token, which lets formatting
    // find where the block closes.
    return getNode().findChildByType(RubyTokenTypes.kEND);
  }
}
