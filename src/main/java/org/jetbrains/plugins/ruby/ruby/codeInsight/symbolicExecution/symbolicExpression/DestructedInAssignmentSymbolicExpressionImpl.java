/*
 * Represents the value that the left-hand target at a given index receives when the right-hand
 * symbolic expression is split up in an assignment, with the right-hand side as its only child.
 * Its type is derived from the right-hand type through the holder, picking an element type of an
 * array collection by index. The nested enum writes its own id, the right-hand id, the index and
 * then the attributes. It reads them back in the same order, resolving the right-hand id through a
 * map of expressions already rebuilt.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.SymbolicExpressionTypeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtilCore;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.collections.RCollectionType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.REmptyType;

public final class DestructedInAssignmentSymbolicExpressionImpl extends SymbolicExpressionBase implements DestructedInAssignmentSymbolicExpression {
  @NotNull
  private final SymbolicExpression myRhsSymbolicExpression;
  /**
   * Zero-based position of the target on the left-hand side; it selects which element type is
   * taken from the right-hand type.
   */
  private final int myLhsIndex;

  public DestructedInAssignmentSymbolicExpressionImpl(@NotNull IdSupplier id, @NotNull SymbolicExpression rhsSymbolicExpression, int lhsIndex) {
    super(id);
    myRhsSymbolicExpression = rhsSymbolicExpression;
    myLhsIndex = lhsIndex;
  }

  @Override
  @NotNull
  public List<? extends SymbolicExpression> getChildren() {
    return Collections.singletonList(myRhsSymbolicExpression);
  }

  @Override
  @NotNull
  public SymbolicExpressionSerializationHelper<?> getSerializationHelper() {
    return DestructedInAssignmentSymbolicExpressionSerializationHelper.INSTANCE;
  }

  @Override
  public <T> T accept(@NotNull SymbolicExpressionVisitor<T> visitor) {
    return visitor.visitDestructedInAssignmentSymbolicExpression(this);
  }

  @Override
  public int getRetainedSize() {
    // Counts this node plus the whole right-hand subtree, so each level of nested destructuring
    // adds one.
    return 1 + myRhsSymbolicExpression.getRetainedSize();
  }

  @NotNull
  @Override
  public SymbolicExpression getRhs() {
    return myRhsSymbolicExpression;
  }

  @Override
  public int getLhsIndex() {
    return myLhsIndex;
  }

  @NotNull
  @Override
  protected RType getTypeWithoutHolderCheck(@NotNull SymbolicExpressionTypeHolder holder) {
    final RType rhsType = myRhsSymbolicExpression.getType(holder);
    // Both checks are needed: only a value that is known to be an array and also exposes
    // per-element types can be split by position.
    if (RTypeUtilCore.isArrayType(rhsType) && rhsType instanceof RCollectionType) {
      final List<RType> elementTypes = ((RCollectionType)rhsType).getElementTypes();
      // A single element type is treated as shared by all elements and given to every index;
      // otherwise the index picks a type, and an index out of range gets the empty type. Example:
      // element types [Integer, String] give String for index 1 and the empty type for index 3,
      // while [Integer] gives Integer for any index.
      return elementTypes.size() == 1 ? elementTypes.get(0) : ContainerUtil.getOrElse(elementTypes, myLhsIndex, REmptyType.INSTANCE);
    }

    // A value that cannot be split goes whole to the first target, and every later target gets the
    // empty type.
    return myLhsIndex == 0 ? rhsType : REmptyType.INSTANCE;
  }

  public enum DestructedInAssignmentSymbolicExpressionSerializationHelper
    implements SymbolicExpressionSerializationHelper<DestructedInAssignmentSymbolicExpressionImpl> {
    INSTANCE;

    @Override
    public void serialize(@NotNull DestructedInAssignmentSymbolicExpressionImpl symbolicExpression, @NotNull StubOutputStream outputStream)
      throws IOException {
      outputStream.writeVarInt(symbolicExpression.getId());
      outputStream.writeVarInt(symbolicExpression.myRhsSymbolicExpression.getId());
      outputStream.writeVarInt(symbolicExpression.myLhsIndex);
      symbolicExpression.serializeAttributes(outputStream);
    }

    @Override
    public DestructedInAssignmentSymbolicExpressionImpl deserialize(@NotNull StubInputStream inputStream,
                                                                    @NotNull Map<Integer, SymbolicExpression> id2SymbolicExpression)
      throws IOException {
      final int id = inputStream.readVarInt();
      // The right-hand side is looked up by its id, so it must have been deserialized and put into
      // the map before this expression is read.
      final SymbolicExpression rhsSymbolicExpression = id2SymbolicExpression.get(inputStream.readVarInt());
      final int lhsIndex = inputStream.readVarInt();

      // The lambda captures the id read from the stream, so the rebuilt expression keeps the id
      // that serialize wrote.
      final DestructedInAssignmentSymbolicExpressionImpl expression =
        new DestructedInAssignmentSymbolicExpressionImpl(() -> id, rhsSymbolicExpression, lhsIndex);

      // Attributes come last on the stream, matching the order in which serialize writes them.
      expression.deserializeAttributes(inputStream);
      return expression;
    }
  }
}
