/*
 * Represents a symbolic binary operation over two operand expressions and records the total node
 * count of the tree it roots. trySimplify folds the operation when the simplified left operand can
 * apply it to the simplified right one, and otherwise keeps this node. The singleton helper writes
 * a node as its id, the ids of its two operands, the operation name and its attributes. It reads
 * the node back by resolving the operand ids through a map of expressions that have already been
 * read.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ObjectUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.SymbolicExpressionProvider;

public class BinarySymbolicExpressionImpl extends SymbolicExpressionBase implements BinarySymbolicExpression {
  public BinarySymbolicExpressionImpl(@NotNull IdSupplier id,
                                      @NotNull SymbolicExpression leftOperand,
                                      @NotNull SymbolicExpression rightOperand,
                                      @NotNull OperationKind kind) {
    super(id);
    myLeftOperand = leftOperand;
    myRightOperand = rightOperand;
    myOperationKind = kind;
    // Retained size counts every node in the tree. For a left leaf of size 1 and a right subtree
    // of size 3, this node has 1 + 3 + 1 = 5. It is computed once here because the operands are
    // final.
    myRetainedSize = leftOperand.getRetainedSize() + rightOperand.getRetainedSize() + 1;
  }

  @Override
  @NotNull
  public SymbolicExpression getLeftOperand() {
    return myLeftOperand;
  }

  @Override
  @NotNull
  public SymbolicExpression getRightOperand() {
    return myRightOperand;
  }

  @NotNull
  @Override
  public OperationKind getOperationKind() {
    return myOperationKind;
  }

  @NotNull
  @Override
  public SymbolicExpressionSerializationHelper<BinarySymbolicExpressionImpl> getSerializationHelper() {
    return BinarySymbolicExpressionSerializationHelper.INSTANCE;
  }

  @Override
  @NotNull
  public SymbolicExpression trySimplify(@NotNull SymbolicExpressionProvider provider) {
    final SymbolicExpression left = myLeftOperand.trySimplify(provider);
    final SymbolicExpression right = myRightOperand.trySimplify(provider);
    // When applyBinaryOperation returns null, the original node is returned, not a new one built
    // from the simplified operands, so any simplification of the children alone is discarded.
    return ObjectUtils.chooseNotNull(left.applyBinaryOperation(getOperationKind(), right, provider), this);
  }

  @NotNull
  @Override
  public List<? extends SymbolicExpression> getChildren() {
    return Arrays.asList(myLeftOperand, myRightOperand);
  }

  @Override
  public int getRetainedSize() {
    return myRetainedSize;
  }

  @Override
  public <T> T accept(@NotNull SymbolicExpressionVisitor<T> visitor) {
    return visitor.visitBinarySymbolicExpression(this);
  }

  @NotNull private final OperationKind myOperationKind;
  @NotNull private final SymbolicExpression myLeftOperand;
  @NotNull private final SymbolicExpression myRightOperand;
  private final int myRetainedSize;

  public enum BinarySymbolicExpressionSerializationHelper implements SymbolicExpressionSerializationHelper<BinarySymbolicExpressionImpl> {
    INSTANCE {
      @Override
      public void serialize(@NotNull BinarySymbolicExpressionImpl symbolicExpression,
                            @NotNull StubOutputStream outputStream) throws IOException {

        outputStream.writeVarInt(symbolicExpression.getId());
        // Only the operand ids are written. The reader resolves them from its map, so each operand
        // must already be in that map when this node is read; otherwise Map.get yields null
        // operands.
        outputStream.writeVarInt(symbolicExpression.getLeftOperand().getId());
        outputStream.writeVarInt(symbolicExpression.getRightOperand().getId());
        outputStream.writeName(symbolicExpression.getOperationKind().name());
        symbolicExpression.serializeAttributes(outputStream);
      }

      @Override
      public BinarySymbolicExpressionImpl deserialize(@NotNull StubInputStream inputStream,
                                                      @NotNull Map<Integer, SymbolicExpression> id2SymbolicExpression) throws IOException {
        final int id = inputStream.readVarInt();
        final SymbolicExpression l = id2SymbolicExpression.get(inputStream.readVarInt());
        final SymbolicExpression r = id2SymbolicExpression.get(inputStream.readVarInt());
        // The operation is stored by its enum constant name, so renaming a constant makes valueOf
        // throw IllegalArgumentException on data written earlier.
        final OperationKind operationKind = OperationKind.valueOf(inputStream.readNameString());
        final BinarySymbolicExpressionImpl result = new BinarySymbolicExpressionImpl(() -> id, l, r, operationKind);
        result.deserializeAttributes(inputStream);
        return result;
      }
    }
  }
}
