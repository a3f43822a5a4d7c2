// Stand-in for the host platform's SMTestRunnerConnectionUtil: makes the test console of a framework whose
// runner reports through test-service messages.
package com.intellij.execution.testframework.sm;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import org.jetbrains.annotations.NotNull;

public final class SMTestRunnerConnectionUtil {
  private SMTestRunnerConnectionUtil() {
  }

  @NotNull
  public static SMTRunnerConsoleView createConsole(@NotNull String testFrameworkName, @NotNull TestConsoleProperties consoleProperties) {
    return new SMTRunnerConsoleView(testFrameworkName, consoleProperties);
  }
}
