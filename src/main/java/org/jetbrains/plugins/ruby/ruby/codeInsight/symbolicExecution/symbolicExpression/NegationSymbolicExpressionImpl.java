/*
 * Represents the logical negation of one operand expression, a node with a single child.
 * trySimplify turns it into the provider's true or false constant when the operand reduces to a
 * known boolean or nil, and otherwise keeps the node unchanged. The nested helper writes the node
 * as its own id, the operand's id, then the base attributes. When reading back, it resolves the
 * operand id through a map, so that map must already hold the operand.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.SymbolicExpressionProvider;

public class NegationSymbolicExpressionImpl extends SymbolicExpressionBase implements NegationSymbolicExpression {

  private final @NotNull SymbolicExpression myOperand;

  public NegationSymbolicExpressionImpl(@NotNull SymbolicExpression.IdSupplier id, @NotNull SymbolicExpression operand) {
    super(id);

    myOperand = operand;
  }

  public @NotNull SymbolicExpression getOperand() {
    return myOperand;
  }

  @Override
  public @NotNull List<? extends SymbolicExpression> getChildren() {
    return Collections.singletonList(myOperand);
  }

  @Override
  public @NotNull SymbolicExpressionSerializationHelper<NegationSymbolicExpressionImpl> getSerializationHelper() {
    return NegationSymbolicExpressionSerializationHelper.INSTANCE;
  }

  @Override
  public <T> T accept(@NotNull SymbolicExpressionVisitor<T> visitor) {
    return visitor.visitNegationSymbolicExpression(this);
  }

  @Override
  public int getRetainedSize() {
    // Counts this node plus everything the operand retains, so an operand of size 3 gives 4.
    return myOperand.getRetainedSize() + 1;
  }

  @Override
  public @NotNull SymbolicExpression trySimplify(@NotNull SymbolicExpressionProvider provider) {
    SymbolicExpression operandSimplified = myOperand.trySimplify(provider);

    // The checks compare by reference, so only the provider's own constant instances match, not
    // equal copies.
    if (operandSimplified == provider.getTrueSymbolicExpression()) {
      return provider.getFalseSymbolicExpression();
    }

    // both false and nil are falsy, so their negation is true
    if (operandSimplified == provider.getFalseSymbolicExpression() || operandSimplified == provider.getNilSymbolicExpression()) {
      return provider.getTrueSymbolicExpression();
    }

    // Returns the original node, not a negation of the simplified operand, so partial
    // simplification inside the operand is dropped here.
    return this;
  }

  public enum NegationSymbolicExpressionSerializationHelper
    implements SymbolicExpressionSerializationHelper<NegationSymbolicExpressionImpl> {

    INSTANCE;

    @Override
    public void serialize(@NotNull NegationSymbolicExpressionImpl symbolicExpression, @NotNull StubOutputStream outputStream)
      throws IOException {
      // deserialize reads these fields in this same order, so the two methods must change
      // together.
      outputStream.writeVarInt(symbolicExpression.getId());
      outputStream.writeVarInt(symbolicExpression.getOperand().getId());
      symbolicExpression.serializeAttributes(outputStream);
    }

    @Override
    public NegationSymbolicExpressionImpl deserialize(@NotNull StubInputStream inputStream,
                                                      @NotNull Map<Integer, SymbolicExpression> id2SymbolicExpression)
      throws IOException {
      int id = inputStream.readVarInt();
      SymbolicExpression operand = id2SymbolicExpression.get(inputStream.readVarInt());
      // The lambda hands the stored id to the base constructor instead of drawing a fresh one.
      NegationSymbolicExpressionImpl negationSymbolicExpression = new NegationSymbolicExpressionImpl(() -> id, operand);
      negationSymbolicExpression.deserializeAttributes(inputStream);
      return negationSymbolicExpression;
    }
  }
}
