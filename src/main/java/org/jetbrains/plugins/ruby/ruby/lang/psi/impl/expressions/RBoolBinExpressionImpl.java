/*
 * Boolean and/or binary expression with its own visitor dispatch and a non-null left operand. A
 * static table pairs each and/or token with its counterpart for callers that need to swap the
 * operation.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypesCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolBinExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public final class RBoolBinExpressionImpl extends RBinaryExpressionBase implements RBoolBinExpression {
  /**
   * Filled once in the static block and only read afterwards: the four entries pair tAND with tOR
   * and kAND with kOR, each direction both ways.
   */
  private static final Map<IElementType, IElementType> ourLogicalMatchings = new HashMap<>();
  static {
    ourLogicalMatchings.put(RubyTokenTypesCore.tAND, RubyTokenTypesCore.tOR);
    ourLogicalMatchings.put(RubyTokenTypesCore.tOR, RubyTokenTypesCore.tAND);

    ourLogicalMatchings.put(RubyTokenTypes.kAND, RubyTokenTypes.kOR);
    ourLogicalMatchings.put(RubyTokenTypes.kOR, RubyTokenTypes.kAND);
  }

  public RBoolBinExpressionImpl(ASTNode astNode) {
    super(astNode);
  }

  public @NotNull RPsiElement getLeftOperand() {
    return Objects.requireNonNull(super.getLeftOperand());
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRBoolBinExpression(this);
    } else {
      super.accept(visitor);
    }
  }

  /**
   * For example kOR gives kAND. Any token outside the four keys gives null.
   */
  public static @Nullable IElementType getSwitchedOperation(@NotNull IElementType operation) {
    return ourLogicalMatchings.get(operation);
  }
}
