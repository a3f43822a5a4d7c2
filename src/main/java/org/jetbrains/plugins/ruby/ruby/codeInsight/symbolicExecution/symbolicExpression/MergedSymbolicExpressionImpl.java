/*
 * Represents a merge of several alternative symbolic expressions, held as a list of components
 * that are also its children. The static factories build instances and flatten one level of
 * nesting, so merging a merged expression adds its components rather than the merged node itself.
 * The retained size is computed once from the components at construction. The serialization helper
 * writes the id, the component count, each component id and then the attributes, and the reader
 * rebuilds the list by resolving those ids in the given map.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class MergedSymbolicExpressionImpl extends SymbolicExpressionBase implements MergedSymbolicExpression {
  @NotNull
  private final List<SymbolicExpression> myComponents;
  /**
   * Computed once at construction, so it reflects the component list as it was at that moment.
   */
  private final int myRetainedSize;

  /**
   * Private, so instances come only from the factories and the deserializer; the list is stored as
   * given.
   */
  private MergedSymbolicExpressionImpl(@NotNull IdSupplier id, @NotNull List<SymbolicExpression> components) {
    super(id);
    myComponents = components;
    // The node adds nothing for itself; only component sizes are summed, so components of sizes 1
    // and 3 give 4.
    myRetainedSize = components.stream().mapToInt(SymbolicExpression::getRetainedSize).sum();
  }

  @Override
  @NotNull
  public List<SymbolicExpression> getComponents() {
    return myComponents;
  }

  @NotNull
  @Override
  public List<? extends SymbolicExpression> getChildren() {
    return myComponents;
  }

  @NotNull
  @Override
  public SymbolicExpressionSerializationHelper<MergedSymbolicExpressionImpl> getSerializationHelper() {
    return MergedSymbolicExpressionSerializationHelper.INSTANCE;
  }

  @Override
  public <T> T accept(@NotNull SymbolicExpressionVisitor<T> visitor) {
    return visitor.visitMergedSymbolicExpression(this);
  }

  @Override
  public int getRetainedSize() {
    return myRetainedSize;
  }

  // The following method does flatten the input list in case of an element can be merged being itself a #MergedSymbolicExpression
  public static SymbolicExpression fromList(@NotNull IdSupplier id, @NotNull List<SymbolicExpression> expressions) {
    // A single expression is returned as is and the id supplier is not used; an empty list takes
    // the other branch and yields a merge with no components.
    if (expressions.size() == 1) {
      return expressions.get(0);
    }
    else {
      final List<SymbolicExpression> result = new ArrayList<>();

      // Flattening is one level deep, because components of a merged element are copied in as they
      // are. Example: [A, merge(B, C), D] gives components [A, B, C, D].
      for (SymbolicExpression expression : expressions) {
        if (expression instanceof MergedSymbolicExpression) {
          result.addAll(((MergedSymbolicExpression)expression).getComponents());
        }
        else {
          result.add(expression);
        }
      }

      return new MergedSymbolicExpressionImpl(id, result);
    }
  }

  // This methods create a new option merged from two others. If any of the one or another is
  // merged itself, then the resulting merged expression does flatten its components
  public static SymbolicExpression from(@NotNull IdSupplier id,
                                              @NotNull SymbolicExpression one,
                                              @NotNull SymbolicExpression another) {
    final List<SymbolicExpression> result = new ArrayList<>();

    if (one instanceof MergedSymbolicExpression) {
      result.addAll(((MergedSymbolicExpression)one).getComponents());
    }
    else {
      result.add(one); 
    }

    if (another instanceof MergedSymbolicExpression) {
      result.addAll(((MergedSymbolicExpression)another).getComponents());
    } else {
      result.add(another);
    }

    // A new merge is always built, even when neither input is merged, and duplicates are kept, so
    // merging A with A gives [A, A].
    return new MergedSymbolicExpressionImpl(id, result);
  }

  public enum MergedSymbolicExpressionSerializationHelper implements SymbolicExpressionSerializationHelper<MergedSymbolicExpressionImpl> {
    INSTANCE;

    @Override
    public void serialize(@NotNull MergedSymbolicExpressionImpl symbolicExpression, @NotNull StubOutputStream outputStream) throws IOException {
      outputStream.writeVarInt(symbolicExpression.getId());
      // The count comes before the ids so that the reader knows how many ids to read.
      outputStream.writeVarInt(symbolicExpression.getComponents().size());
      for (SymbolicExpression it : symbolicExpression.getComponents()) {
        outputStream.writeVarInt(it.getId());
      }
      symbolicExpression.serializeAttributes(outputStream);
    }

    @Override
    public MergedSymbolicExpressionImpl deserialize(@NotNull StubInputStream inputStream,
                                                    @NotNull Map<Integer, SymbolicExpression> id2SymbolicExpression) throws IOException {
      final int id = inputStream.readVarInt();
      final int size = inputStream.readVarInt();

      final List<SymbolicExpression> components = new ArrayList<>(size);
      for (int i = 0; i < size; i++) {
        // Each component must already be in the map under its id, so components have to be
        // deserialized before the merge that uses them.
        components.add(id2SymbolicExpression.get(inputStream.readVarInt()));
      }

      // The rebuilt list goes straight to the constructor, so no flattening is applied and the
      // retained size is recomputed from the resolved components.
      final MergedSymbolicExpressionImpl expression = new MergedSymbolicExpressionImpl(() -> id, components);

      expression.deserializeAttributes(inputStream);
      return expression;
    }
  }
}
