// Stand-in for the host platform's Executor: how a configuration is run (run, debug...).
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public interface Executor {
  @NotNull String getId();
}
