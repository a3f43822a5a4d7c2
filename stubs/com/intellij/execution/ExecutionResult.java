// Stand-in for the host platform's ExecutionResult: the process and console of a started run, and the
// actions shown with it (such as rerunning the failed tests).
package com.intellij.execution;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.testframework.actions.AbstractRerunFailedTestsAction;
import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class ExecutionResult {
  private final ConsoleView myConsole;
  private final OSProcessHandler myProcessHandler;
  private List<AbstractRerunFailedTestsAction> myRestartActions = List.of();

  public ExecutionResult(@Nullable ConsoleView console, @Nullable OSProcessHandler processHandler) {
    myConsole = console;
    myProcessHandler = processHandler;
  }

  @Nullable
  public ConsoleView getExecutionConsole() {
    return myConsole;
  }

  /** The started process; null for a finished run shown again. */
  @Nullable
  public OSProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  public void setRestartActions(AbstractRerunFailedTestsAction @NotNull ... actions) {
    myRestartActions = List.of(actions);
  }

  @NotNull
  public List<AbstractRerunFailedTestsAction> getRestartActions() {
    return myRestartActions;
  }
}
