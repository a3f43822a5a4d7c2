/*
 * Base PSI node for unary Ruby expressions. It sends Ruby visitors to visitRUnaryExpression,
 * exposes its first Ruby child element as the operand, and finds the operator token among its
 * children. getOperationName maps that token to the name Ruby uses for the operator method.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RUnaryExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RUnaryExpressionBase extends RPsiElementBaseImpl implements RUnaryExpression {

  public RUnaryExpressionBase(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not Ruby visitors get the base class's generic handling.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor) visitor).visitRUnaryExpression(this);
    } else {
      super.accept(visitor);
    }
  }

  @Nullable
  public RPsiElement getElement() {
    // Returns null when the node has no RPsiElement child.
    return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
  }

  @NotNull
  public IElementType getOperationType() {
    // Takes the first child in the unary operator token set; the assert requires every unary node
    // to have one.
    final PsiElement operation = RubyPsiUtilCore.getChildByFilter(this, TokenBNF.tUNARY_OPS, 0);
    assert operation != null;
    return operation.getNode().getElementType();
  }

  @NotNull
  public String getOperationName() {
    final IElementType type = getOperationType();
    // Both the not keyword and "!" map to "!", and unary plus and minus map to "+@" and "-@"; for
    // example, -x gives "-@".
    if (type == RubyTokenTypes.kNOT || type == RubyTokenTypes.tEXCLAMATION) {
      return "!";
    } else if (type == RubyTokenTypes.tUPLUS) {
      return "+@";
    } else if (type == RubyTokenTypes.tUMINUS) {
      return "-@";
    }
    // Any other operator type uses the text of the node's first child.
    return getFirstChild().getText();
  }
}
