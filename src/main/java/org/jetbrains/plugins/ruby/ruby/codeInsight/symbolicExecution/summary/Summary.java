package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicCall;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;

import java.util.List;

/**
 * What symbolic execution found out about a method: its return value, its arguments and its yields.
 */
public interface Summary {
  @Nullable
  SymbolicExpression getReturnValue();

  @NotNull
  List<SymbolicExpression> getSymbolicExpressionsForArguments();

  @NotNull
  List<SymbolicCall> getYields();
}
