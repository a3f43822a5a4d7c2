/*
 * Control flow of a Ruby scope, with a lookup from an element to its instruction and a
 * reachability test.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RControlFlow extends ControlFlow {
  @Nullable
  Instruction getInstructionByElement(@NotNull PsiElement element);

  boolean isReachable(@NotNull Instruction instruction);

  /**
   * By default no flow counts as too big; implementations may override this.
   */
  default boolean isTooBig() {
    return false;
  }
}
