/*
 * Holds the outcome of summarizing a symbolic execution: an optional return value expression, one
 * expression per argument, and the recorded yield calls. All three are fixed at construction and
 * handed back unchanged by the Summary getters, and toString prints all three.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicCall;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;

public class SummaryImpl implements Summary {

  public SummaryImpl(@Nullable SymbolicExpression returnValue,
                     @NotNull List<SymbolicExpression> arguments,
                     @NotNull List<SymbolicCall> yields) {
    // The lists are stored as passed, not copied, so any later change a caller makes to them shows
    // through the getters.
    myReturnValue = returnValue;
    myArguments = arguments;
    myYields = yields;
  }

  @Override
  @Nullable
  public SymbolicExpression getReturnValue() {
    return myReturnValue;
  }

  @NotNull
  @Override
  public List<SymbolicExpression> getSymbolicExpressionsForArguments() {
    return myArguments;
  }

  @NotNull
  @Override
  public List<SymbolicCall> getYields() {
    return myYields;
  }


  final @Nullable SymbolicExpression myReturnValue;
  final @NotNull List<SymbolicExpression> myArguments;
  final @NotNull List<SymbolicCall> myYields;

  @Override
  public String toString() {
    return "SummaryImpl{" +
           "myReturnValue=" + myReturnValue +
           ", myArguments=" + myArguments +
           ", myYields=" + myYields +
           '}';
  }
}
