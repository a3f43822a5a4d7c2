// Stand-in for the host platform's ConfigurationTypeUtil: the configuration type registered in plugin.xml
// (extension configurationType) of a class.
package com.intellij.execution.configurations;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

public final class ConfigurationTypeUtil {
  private static final ExtensionPointName<ConfigurationType> EP_NAME = ExtensionPointName.create("com.intellij.configurationType");

  private ConfigurationTypeUtil() {
  }

  @NotNull
  public static <T extends ConfigurationType> T findConfigurationType(@NotNull Class<T> configurationTypeClass) {
    return EP_NAME.findExtensionOrFail(configurationTypeClass);
  }
}
