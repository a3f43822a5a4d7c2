/*
 * Models a phi node that picks between a then-expression and an else-expression according to a
 * condition expression. getChildren exposes all three subexpressions, while getComponents exposes
 * only the two branches. trySimplify collapses the node to one simplified branch when the
 * condition reduces to a true, false or nil constant from the provider, and otherwise keeps the
 * node. The nested helper writes the node's id, the three child ids in a fixed order, and then the
 * base attributes. deserialize rebuilds the children by looking their ids up in a map that must
 * already contain them.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.SymbolicExpressionProvider;

public final class PhiSymbolicExpressionImpl extends SymbolicExpressionBase implements PhiSymbolicExpression {

  private final @NotNull SymbolicExpression myCondition;
  private final @NotNull SymbolicExpression myThen;
  private final @NotNull SymbolicExpression myElse;

  public PhiSymbolicExpressionImpl(@NotNull SymbolicExpression.IdSupplier id,
                            @NotNull SymbolicExpression condition,
                            @NotNull SymbolicExpression then,
                            @NotNull SymbolicExpression anElse) {
    super(id);

    myCondition = condition;
    myThen = then;
    myElse = anElse;
  }

  public @NotNull SymbolicExpression getCondition() {
    return myCondition;
  }

  public @NotNull SymbolicExpression getThenSymbolicExpression() {
    return myThen;
  }

  public @NotNull SymbolicExpression getElseSymbolicExpression() {
    return myElse;
  }

  @Override
  public @NotNull List<? extends SymbolicExpression> getChildren() {
    // Children are listed in the fixed order condition, then, else.
    return Arrays.asList(myCondition, myThen, myElse);
  }

  @Override
  public @NotNull SymbolicExpressionSerializationHelper<?> getSerializationHelper() {
    return PhiSymbolicExpressionSerializationHelper.INSTANCE;
  }

  @Override
  public <T> T accept(@NotNull SymbolicExpressionVisitor<T> visitor) {
    return visitor.visitPhiSymbolicExpression(this);
  }

  @Override
  public int getRetainedSize() {
    // Adds one for this node to the three child sizes, so children of sizes 1, 2 and 3 give 7.
    return 1 + getCondition().getRetainedSize() + getThenSymbolicExpression().getRetainedSize() + getElseSymbolicExpression().getRetainedSize();
  }

  public @NotNull List<SymbolicExpression> getComponents() {
    // Unlike getChildren, this leaves out the condition and returns only the two values the phi
    // can produce.
    return Arrays.asList(myThen, myElse);
  }

  @Override
  public @NotNull SymbolicExpression trySimplify(@NotNull SymbolicExpressionProvider provider) {
    SymbolicExpression conditionSimplified = myCondition.trySimplify(provider);

    // This is a reference comparison, so only the provider's own constant instance selects the
    // then branch.
    if (conditionSimplified == provider.getTrueSymbolicExpression()) {
      // The whole phi is replaced by the simplified then branch, and the else branch is ignored.
      return myThen.trySimplify(provider);
    }

    // false and nil both select the else branch
    if (conditionSimplified == provider.getFalseSymbolicExpression() ||
        conditionSimplified == provider.getNilSymbolicExpression()) {
      return myElse.trySimplify(provider);
    }
    // The original node is returned, so any simplification reached inside the condition or
    // branches is not kept.
    return this;
  }

  public enum PhiSymbolicExpressionSerializationHelper
    implements SymbolicExpressionSerializationHelper<PhiSymbolicExpressionImpl> {
    INSTANCE;

    @Override
    public void serialize(@NotNull PhiSymbolicExpressionImpl symbolicExpression,
                          @NotNull StubOutputStream outputStream) throws IOException {
      outputStream.writeVarInt(symbolicExpression.getId());
      // The child ids follow the order condition, then, else, which deserialize reads back in the
      // same order.
      outputStream.writeVarInt(symbolicExpression.getCondition().getId());
      outputStream.writeVarInt(symbolicExpression.getThenSymbolicExpression().getId());
      outputStream.writeVarInt(symbolicExpression.getElseSymbolicExpression().getId());
      symbolicExpression.serializeAttributes(outputStream);
    }

    @Override
    public PhiSymbolicExpressionImpl deserialize(@NotNull StubInputStream inputStream, 
                                                        @NotNull Map<Integer, SymbolicExpression> id2SymbolicExpression)
      throws IOException {
      int id = inputStream.readVarInt();
      // The ids are resolved in write order. An id not yet in the map yields null from Map.get.
      SymbolicExpression conditionSymbolicExpression = id2SymbolicExpression.get(inputStream.readVarInt());
      SymbolicExpression thenSymbolicExpression = id2SymbolicExpression.get(inputStream.readVarInt());
      SymbolicExpression elseSymbolicExpression = id2SymbolicExpression.get(inputStream.readVarInt());
      PhiSymbolicExpressionImpl phiSymbolicExpression =
        new PhiSymbolicExpressionImpl(() -> id, conditionSymbolicExpression, thenSymbolicExpression, elseSymbolicExpression);
      phiSymbolicExpression.deserializeAttributes(inputStream);
      return phiSymbolicExpression;
    }
  }
}
