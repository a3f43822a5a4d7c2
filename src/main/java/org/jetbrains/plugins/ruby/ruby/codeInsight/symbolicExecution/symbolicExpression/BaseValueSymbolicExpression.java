/*
 * Base for symbolic expressions that wrap a single constant value of type V, with a nested
 * serialization helper that each subclass extends to write and read that value. Writing goes
 * through the helper's serialize, which emits the id, then the value, then the shared attributes.
 * Reading consumes them in the same order and rebuilds the expression through the helper's
 * builder, so the two sequences must stay in step.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class BaseValueSymbolicExpression<V>
  extends SymbolicExpressionBase implements ValueSymbolicExpression<V> {
  private final V myValue;

  protected BaseValueSymbolicExpression(@NotNull IdSupplier id, @NotNull V value) {
    super(id);
    myValue = value;
  }

  @NotNull
  @Override
  public abstract BaseValueSymbolicExpressionSerializationHelper<V> getSerializationHelper();

  @NotNull
  @Override
  public final ValueSymbolicExpressionBuilder<V, ? extends ValueSymbolicExpression<V>> builder() {
    // Final so that construction always goes through the serialization helper's builder, which is
    // the same factory deserialize uses.
    return getSerializationHelper().builder();
  }

  @Override
  public <T> T accept(@NotNull SymbolicExpressionVisitor<T> visitor) {
    return visitor.visitValueSymbolicExpression(this);
  }

  @NotNull
  @Override
  public final V getValue() {
    return myValue;
  }

  @Override
  public String toString() {
    return String.format("%s(value=%s, id=%d)", getClass().getSimpleName(), getValue(), getId());
  }

  protected static abstract class BaseValueSymbolicExpressionSerializationHelper<R>
    implements SymbolicExpressionSerializationHelper<BaseValueSymbolicExpression<R>> {
    @NotNull
    protected abstract ValueSymbolicExpressionBuilder<R, ? extends BaseValueSymbolicExpression<R>> builder();

    protected abstract void serializeValue(@NotNull StubOutputStream outputStream, @NotNull R value) throws IOException;

    @NotNull
    protected abstract R deserializeValue(@NotNull StubInputStream inputStream,
                                          @NotNull Map<Integer, SymbolicExpression> id2SymbolicExpression) throws IOException;

    @Override
    public final void serialize(@NotNull BaseValueSymbolicExpression<R> symbolicExpression,
                                @NotNull StubOutputStream outputStream) throws IOException {
      outputStream.writeVarInt(symbolicExpression.getId());
      serializeValue(outputStream, symbolicExpression.getValue());
      symbolicExpression.serializeAttributes(outputStream);
    }

    @Override
    public final BaseValueSymbolicExpression<R> deserialize(@NotNull StubInputStream inputStream,
                                                            @NotNull Map<Integer, SymbolicExpression> id2SymbolicExpression) throws IOException {
      // The id is read first because serialize writes it first; the lambda below hands this fixed
      // id to the new instance rather than letting it get a fresh one.
      final int id = inputStream.readVarInt();
      final R value = deserializeValue(inputStream, id2SymbolicExpression);
      final BaseValueSymbolicExpression<R> expression = builder().newInstance(() -> id, value);
      // Attributes are read last, after the value, mirroring the order in serialize.
      expression.deserializeAttributes(inputStream);
      return expression;
    }
  }
}
