/*
 * Shared base for numeric literals. Their content is the whole node text, and their modifier is
 * the first identifier token among the children, if any.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RNumericConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;

public abstract class RNumericConstantBase extends RubyPsiElementWithReferences implements RNumericConstant {
  public RNumericConstantBase(final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public final String getContent() {
    return getText();
  }

  @Override
  @Nullable
  public PsiElement getModifier() {
    // Index 0 picks the first tIDENTIFIER child. The result is null when the literal has none.
    return RubyPsiUtilCore.getChildByFilter(this, RubyTokenTypes.tIDENTIFIER, 0);
  }
}
