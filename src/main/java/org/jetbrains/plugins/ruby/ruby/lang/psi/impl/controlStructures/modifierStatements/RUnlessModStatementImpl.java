/*
 * PSI node for an unless-modifier statement such as `cmd unless cond`. A Ruby visitor is sent to
 * its unless-specific callback. The command is the first RPsiElement child, and the keyword is
 * found by filtering AST children for the kUNLESS_MOD token type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modifierStatements;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RUnlessModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RConditionalStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RUnlessModStatementImpl extends RConditionalStatementImpl implements RUnlessModStatement {

  public RUnlessModStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Without this branch, Ruby visitors would only see the superclass's generic handling instead
    // of visitRUnlessModStatement.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor) visitor).visitRUnlessModStatement(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public RPsiElement getCommand() {
    // Returns the first RPsiElement child, or null when there is none; the command precedes the
    // `unless` keyword in the text.
    return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
  }

  @Override
  public PsiElement getModifierKeyword() {
    // Assumes at least one kUNLESS_MOD child token; if the array is empty, indexing [0] throws.
    return getNode().getChildren(TokenSet.create(RubyTokenTypes.kUNLESS_MOD))[0].getPsi();
  }
}
