package org.jetbrains.plugins.ruby.statistic;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Notes the run-configuration settings a user changes; here only in the log (no statistics are sent).
 */
public final class RubyRunConfigurationSettingChangesCollector {
  private static final Logger LOG = Logger.getInstance(RubyRunConfigurationSettingChangesCollector.class);

  private RubyRunConfigurationSettingChangesCollector() {
  }

  public static void logPreloadServerChange(@NotNull ConfigurationType type, @NotNull Enum<?> oldServer, @NotNull Enum<?> newServer) {
    LOG.debug(type.getId() + ": preload server " + oldServer + " -> " + newServer);
  }
}
