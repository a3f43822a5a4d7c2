/*
 * Represents a local variable as a leaf symbolic expression that has no children and carries only
 * an id plus the attributes handled by the base class. Its serialization helper writes the id and
 * then the attributes, and reads them back in the same order without consulting the map of other
 * expressions.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class LocalSymbolicVariableImpl extends SymbolicExpressionBase implements LocalSymbolicVariable {
  public LocalSymbolicVariableImpl(@NotNull IdSupplier id) {
    super(id);
  }

  @NotNull
  @Override
  public SymbolicExpressionSerializationHelper<LocalSymbolicVariableImpl> getSerializationHelper() {
    return LocalSymbolicVariableSerializationHelper.INSTANCE;
  }

  @Override
  public <T> T accept(@NotNull SymbolicExpressionVisitor<T> visitor) {
    return visitor.visitLocalSymbolicExpression(this);
  }

  @Override
  public int getRetainedSize() {
    // A leaf counts only itself toward the retained size.
    return 1;
  }

  @NotNull
  @Override
  public List<? extends SymbolicExpression> getChildren() {
    return Collections.emptyList();
  }

  public enum LocalSymbolicVariableSerializationHelper implements SymbolicExpressionSerializationHelper<LocalSymbolicVariableImpl> {
    INSTANCE;

    @Override
    public void serialize(@NotNull LocalSymbolicVariableImpl symbolicExpression, @NotNull StubOutputStream outputStream) throws IOException {
      outputStream.writeVarInt(symbolicExpression.getId());
      symbolicExpression.serializeAttributes(outputStream);
    }

    @Override
    public LocalSymbolicVariableImpl deserialize(@NotNull StubInputStream inputStream, @NotNull Map<Integer, SymbolicExpression> unused)
      throws IOException {
      final int id = inputStream.readVarInt();
      // Capturing the id read from the stream keeps the variable's identity the same across
      // writing and reading.
      final LocalSymbolicVariableImpl symbolicVariable = new LocalSymbolicVariableImpl(() -> id);
      symbolicVariable.deserializeAttributes(inputStream);
      return symbolicVariable;
    }
  }
}
