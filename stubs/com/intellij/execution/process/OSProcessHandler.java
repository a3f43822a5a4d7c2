// Stand-in for the host platform's OSProcessHandler: a started process of a command line.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import org.jetbrains.annotations.NotNull;

public class OSProcessHandler {
  private final GeneralCommandLine myCommandLine;
  private final Process myProcess;

  public OSProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    myCommandLine = commandLine;
    myProcess = commandLine.createProcess();
  }

  @NotNull
  public GeneralCommandLine getCommandLine() {
    return myCommandLine;
  }

  @NotNull
  public Process getProcess() {
    return myProcess;
  }

  /** Waits for the end of the process and gives its exit code. */
  public int waitFor() {
    try {
      return myProcess.waitFor();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return -1;
    }
  }
}
