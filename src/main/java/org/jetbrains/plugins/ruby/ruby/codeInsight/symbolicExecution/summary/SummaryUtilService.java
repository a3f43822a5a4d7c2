/*
 * Declares the application-level entry points for symbolic execution: a summary for a method and a
 * symbolic value for a variable, each of which may be null when nothing is known.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RVariable;

public interface SummaryUtilService {
  static @NotNull SummaryUtilService instance() {
    // Fetches the registered implementation from the application's service container on every
    // call, so callers need not keep a reference.
    return ApplicationManager.getApplication().getService(SummaryUtilService.class);
  }

  @Nullable
  Summary computeSummaryForMethod(@NotNull RMethod method);

  @Nullable
  SymbolicExpression getSymbolicExpression(@NotNull RVariable variable);
}
