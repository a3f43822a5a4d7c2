/*
 * Maps a condition inside a when branch to the case statement that owns that branch, and gives
 * null when either parent is not of the expected type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCaseStatement;

public final class RCaseStatementNavigator {
  private RCaseStatementNavigator() {
  }

  @Nullable
  public static RCaseStatement getByWhenCondition(@NotNull PsiElement condition) {
    // Only the direct parent is checked, so an expression nested deeper in a condition yields
    // null.
    RWhenCaseImpl whenCase = ObjectUtils.tryCast(condition.getParent(), RWhenCaseImpl.class);
    
    return whenCase != null ? 
           ObjectUtils.tryCast(whenCase.getParent(), RCaseStatement.class) : 
           null;
  }
}
