// Stand-in for the host platform's ConfigurationFactory: makes the run configurations of a type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(@NotNull ConfigurationType type) {
    myType = type;
  }

  @NotNull
  public ConfigurationType getType() {
    return myType;
  }

  @NotNull
  public abstract RunConfiguration createTemplateConfiguration(@NotNull Project project);
}
