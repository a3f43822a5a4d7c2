// Stand-in for the host platform's CommandLineState: a run that starts a process and shows it in a console.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.actions.AbstractRerunFailedTestsAction;
import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class CommandLineState implements RunProfileState {
  private final ExecutionEnvironment myEnvironment;

  protected CommandLineState(@NotNull ExecutionEnvironment environment) {
    myEnvironment = environment;
  }

  @NotNull
  public ExecutionEnvironment getEnvironment() {
    return myEnvironment;
  }

  @NotNull
  protected abstract OSProcessHandler startProcess() throws ExecutionException;

  /** The console the process is shown in; null for none. */
  @Nullable
  protected ConsoleView createConsole(@NotNull Executor executor) throws ExecutionException {
    return null;
  }

  /** The actions shown with the console, such as rerunning the failed tests. */
  protected AbstractRerunFailedTestsAction @NotNull [] createActions(@Nullable ConsoleView console, @NotNull Executor executor) {
    return new AbstractRerunFailedTestsAction[0];
  }

  /** Starts the process and shows it in the console until it ends. */
  @NotNull
  public ExecutionResult execute(@NotNull Executor executor) throws ExecutionException {
    OSProcessHandler handler = startProcess();
    ConsoleView console = createConsole(executor);
    if (console != null) console.attachToProcess(handler);
    handler.waitFor();
    ExecutionResult result = new ExecutionResult(console, handler);
    result.setRestartActions(createActions(console, executor));
    return result;
  }

  /** Shows the saved output of a finished run of this state again, as the test history does. */
  @NotNull
  public ExecutionResult replay(@NotNull Executor executor, @NotNull List<String> output) throws ExecutionException {
    ConsoleView console = createConsole(executor);
    if (console != null) output.forEach(console::print);
    ExecutionResult result = new ExecutionResult(console, null);
    result.setRestartActions(createActions(console, executor));
    return result;
  }
}
