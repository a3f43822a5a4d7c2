// Stand-in for the host platform's RunConfiguration: a named, stored run of a project.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.options.SettingsEditor;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public interface RunConfiguration extends RunProfile {
  @NotNull Project getProject();

  @NotNull ConfigurationType getType();

  void setName(String name);

  void readExternal(@NotNull Element element) throws InvalidDataException;

  void writeExternal(@NotNull Element element) throws WriteExternalException;

  /** Checks the settings before a run; the first problem is thrown. */
  default void checkConfiguration() throws RuntimeConfigurationException {
  }

  /** The settings screen of the configuration. */
  @NotNull SettingsEditor<? extends RunConfiguration> getConfigurationEditor();
}
