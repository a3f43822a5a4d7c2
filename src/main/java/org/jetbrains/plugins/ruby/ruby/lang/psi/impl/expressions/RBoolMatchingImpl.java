/*
 * Comparison and match binary expression with its own visitor dispatch and a non-null left
 * operand. Three static tables, filled once in the static block, describe the operator tokens:
 * negation pairs, pairs for swapped operands, and the operators whose operands can be exchanged
 * freely. The static queries read these tables without needing an instance.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ThreeState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypesCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolMatchingExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public final class RBoolMatchingImpl extends RBinaryExpressionBase implements RBoolMatchingExpression {
  /**
   * Negation pairs, each stored both ways: tEQ with tNEQ, tGT with tLEQ, tGEQ with tLT, tMATCH
   * with tNMATCH. Its keys are also the set of operators isSymmetricOperation recognises.
   */
  private static final Map<IElementType, IElementType> ourOppositeMatchings = new HashMap<>();
  /**
   * Operator to use when the operands trade places, e.g. tGT becomes tLT and tGEQ becomes tLEQ;
   * equality and match tokens have no entry.
   */
  private static final Map<IElementType, IElementType> ourReversedMatchings = new HashMap<>();
  /**
   * Operators whose meaning survives swapping the operands unchanged, so they need no reversed
   * entry.
   */
  private static final Set<IElementType> ourSymmetricMatchings = new HashSet<>();

  static {
    ourOppositeMatchings.put(RubyTokenTypesCore.tEQ, RubyTokenTypes.tNEQ);
    ourOppositeMatchings.put(RubyTokenTypes.tNEQ, RubyTokenTypesCore.tEQ);
    ourOppositeMatchings.put(RubyTokenTypes.tGT, RubyTokenTypes.tLEQ);
    ourOppositeMatchings.put(RubyTokenTypes.tLEQ, RubyTokenTypes.tGT);
    ourOppositeMatchings.put(RubyTokenTypes.tGEQ, RubyTokenTypes.tLT);
    ourOppositeMatchings.put(RubyTokenTypes.tLT, RubyTokenTypes.tGEQ);
    ourOppositeMatchings.put(RubyTokenTypes.tMATCH, RubyTokenTypes.tNMATCH);
    ourOppositeMatchings.put(RubyTokenTypes.tNMATCH, RubyTokenTypes.tMATCH);

    ourReversedMatchings.put(RubyTokenTypes.tGT, RubyTokenTypes.tLT);
    ourReversedMatchings.put(RubyTokenTypes.tLT, RubyTokenTypes.tGT);
    ourReversedMatchings.put(RubyTokenTypes.tGEQ, RubyTokenTypes.tLEQ);
    ourReversedMatchings.put(RubyTokenTypes.tLEQ, RubyTokenTypes.tGEQ);

    ourSymmetricMatchings.add(RubyTokenTypesCore.tEQ);
    ourSymmetricMatchings.add(RubyTokenTypes.tNEQ);
    ourSymmetricMatchings.add(RubyTokenTypes.tMATCH);
    ourSymmetricMatchings.add(RubyTokenTypes.tNMATCH);
  }

  public RBoolMatchingImpl(ASTNode astNode) {
    super(astNode);
  }

  public @NotNull RPsiElement getLeftOperand() {
    return Objects.requireNonNull(super.getLeftOperand());
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRBoolMatchingExpression(this);
    } else {
      super.accept(visitor);
    }
  }

  public static @Nullable IElementType getOppositeOperation(@NotNull IElementType matchingOperation) {
    return ourOppositeMatchings.get(matchingOperation);
  }

  /**
   * Null for tEQ, tNEQ, tMATCH, tNMATCH and any unknown token; those equality and match tokens are
   * covered by isSymmetricOperation instead.
   */
  public static @Nullable IElementType getReversedComparisonOperation(@NotNull IElementType matchingOperation) {
    return ourReversedMatchings.get(matchingOperation);
  }

  /**
   * Traced: tEQ is known and symmetric, giving YES; tGT is known but not symmetric, giving NO; a
   * token absent from the negation table gives UNSURE rather than NO.
   */
  public static @NotNull ThreeState isSymmetricOperation(@NotNull IElementType matchingOperation) {
    if (ourOppositeMatchings.containsKey(matchingOperation)) {
      return ThreeState.fromBoolean(ourSymmetricMatchings.contains(matchingOperation));
    }
    return ThreeState.UNSURE;
  }
}
