// Stand-in for the host platform's SMTRunnerConsoleProperties: console properties of a test framework that
// reports through service messages.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.testframework.TestConsoleProperties;
import org.jetbrains.annotations.NotNull;

public class SMTRunnerConsoleProperties extends TestConsoleProperties {
  private final String myTestFrameworkName;

  public SMTRunnerConsoleProperties(@NotNull RunConfiguration config, @NotNull String testFrameworkName, @NotNull Executor executor) {
    super(config, executor);
    myTestFrameworkName = testFrameworkName;
  }

  @NotNull
  public String getTestFrameworkName() {
    return myTestFrameworkName;
  }
}
