/*
 * Static helper that maps a code block back to the lambda owning it, returning null when none
 * does.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.controlStructures;

import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;

public final class RLambdaNavigator {

  private RLambdaNavigator() {}

  @Nullable
  public static RLambda getByCodeBlock(@NotNull RCodeBlock block) {

    RLambda lambda = ObjectUtils.tryCast(block.getParent(), RLambda.class);
    // A parent lambda counts only when the block is its body, so a block in any other child
    // position yields null.
    return lambda != null && lambda.getBody() == block ? lambda : null;
  }

}
