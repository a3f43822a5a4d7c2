package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RVariable;

/**
 * The build has no symbolic execution engine, so no method gets a summary and no variable a symbolic value.
 */
public final class SummaryUtilServiceImpl implements SummaryUtilService {
  @Override
  public @Nullable Summary computeSummaryForMethod(@NotNull RMethod method) {
    return null;
  }

  @Override
  public @Nullable SymbolicExpression getSymbolicExpression(@NotNull RVariable variable) {
    return null;
  }
}
