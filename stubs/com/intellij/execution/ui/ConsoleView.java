// Stand-in for the host platform's ConsoleView: shows the output of a started process.
package com.intellij.execution.ui;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.ui.ComponentContainer;
import org.jetbrains.annotations.NotNull;

public interface ConsoleView extends ComponentContainer {
  /** Shows the output of the process until it ends. */
  void attachToProcess(@NotNull OSProcessHandler processHandler);

  /** Takes one line of output. */
  void print(@NotNull String line);
}
