// Stand-in for the host platform's CommandLineState: a run that starts a process and shows it in a console.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** Starts the process and shows it in the console until it ends. */
  @NotNull
  public ExecutionResult execute(@NotNull Executor executor) throws ExecutionException {
    OSProcessHandler handler = startProcess();
    ConsoleView console = createConsole(executor);
    if (console != null) console.attachToProcess(handler);
    handler.waitFor();
    return new ExecutionResult(console, handler);
  }
}
