/*
 * Static helpers that map a condition, an elsif block or an else block back to the if statement
 * that owns it. Each one takes the element's direct parent, checks that the parent has the
 * expected type, and then confirms that the element fills that parent's matching slot. Any
 * mismatch gives null. The private constructor keeps the class from being instantiated.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RIfStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElsifBlock;

public final class RIfStatementNavigator {
  private RIfStatementNavigator() {
  }

  @Nullable
  public static RIfStatement getByCondition(@NotNull RCondition condition) {
    RIfStatement ifStatement = ObjectUtils.tryCast(condition.getParent(), RIfStatement.class);
    // Reference equality makes sure the condition is the if's own condition and not some other
    // RCondition that happens to be a child.
    return ifStatement != null && ifStatement.getCondition() == condition ? ifStatement : null;
  }

  @Nullable
  public static RIfStatement getByElsifCondition(@NotNull RCondition condition) {
    RElsifBlock block = ObjectUtils.tryCast(condition.getParent(), RElsifBlock.class);
    // Two steps: first prove the condition belongs to its elsif block, then hand that block to
    // getByElsifBlock, which can still return null.
    return block != null && block.getCondition() == condition ? getByElsifBlock(block) : null;
  }

  @Nullable
  public static RIfStatement getByElsifBlock(@NotNull RElsifBlock elsifBlock) {
    RIfStatement ifStatement = ObjectUtils.tryCast(elsifBlock.getParent(), RIfStatement.class);
    // The membership check depends on getElsifBlocks listing every elsif child of the parent.
    return ifStatement != null && ifStatement.getElsifBlocks().contains(elsifBlock) ? ifStatement : null;
  }

  @Nullable
  public static RIfStatement getByElseBlock(@NotNull RElseBlock elseBlock) {
    RIfStatement ifStatement = ObjectUtils.tryCast(elseBlock.getParent(), RIfStatement.class);
    // Matches only when the block is the parent's single else block found by getElseBlock.
    return ifStatement != null && ifStatement.getElseBlock() == elseBlock ? ifStatement : null;
  }
}
