/*
 * Static helper that maps a compound statement back to the else block owning it as body, or
 * returns null otherwise.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;

public final class RElseBlockNavigator {
  private RElseBlockNavigator() {
  }

  @Nullable
  public static RElseBlock getByCompoundStatement(@NotNull final RCompoundStatement compoundStatement) {
    final RElseBlock resultCandidate = ObjectUtils.tryCast(compoundStatement.getParent(), RElseBlock.class);
    // Having an else block as parent is not enough: the identity check against getBody() rejects a
    // compound statement that is some other child of that block.
    if (resultCandidate == null || resultCandidate.getBody() != compoundStatement) return null;
    return resultCandidate;
  }
}
