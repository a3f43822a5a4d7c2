// Stand-in for the host platform's ExecutionEnvironment: the executor and project of one run.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ExecutionEnvironment {
  private final Executor myExecutor;
  private final Project myProject;

  public ExecutionEnvironment(@NotNull Executor executor, @NotNull Project project) {
    myExecutor = executor;
    myProject = project;
  }

  @NotNull
  public Executor getExecutor() {
    return myExecutor;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }
}
