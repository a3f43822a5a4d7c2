// Stand-in for the host platform's ConfigurationType: a kind of run configuration and its factories.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

public interface ConfigurationType {
  @NotNull String getId();

  @NotNull String getDisplayName();

  ConfigurationFactory @NotNull [] getConfigurationFactories();
}
