// Stand-in for the host platform's TestFrameworkRunningModel: the test tree of a run and its properties.
package com.intellij.execution.testframework;

import org.jetbrains.annotations.NotNull;

public interface TestFrameworkRunningModel {
  @NotNull TestConsoleProperties getProperties();

  @NotNull AbstractTestProxy getRoot();
}
