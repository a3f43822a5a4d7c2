// Stand-in for the host platform's TestConsoleProperties: the configuration whose tests a console shows.
package com.intellij.execution.testframework;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import org.jetbrains.annotations.NotNull;

public class TestConsoleProperties {
  private final RunProfile myConfiguration;
  private final Executor myExecutor;

  public TestConsoleProperties(@NotNull RunProfile configuration, @NotNull Executor executor) {
    myConfiguration = configuration;
    myExecutor = executor;
  }

  @NotNull
  public RunProfile getConfiguration() {
    return myConfiguration;
  }

  @NotNull
  public Executor getExecutor() {
    return myExecutor;
  }
}
