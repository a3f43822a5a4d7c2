// Stand-in for the host platform's ModuleManager: a project service holding the project's one module,
// named after the project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class ModuleManager {
  private final Module myModule;

  public ModuleManager(@NotNull Project project) {
    myModule = new Module() {
      @NotNull
      @Override
      public String getName() {
        return project.getName();
      }

      @NotNull
      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public String toString() {
        return "Module " + getName();
      }
    };
  }

  @NotNull
  public static ModuleManager getInstance(@NotNull Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module @NotNull [] getModules() {
    return new Module[]{myModule};
  }
}
