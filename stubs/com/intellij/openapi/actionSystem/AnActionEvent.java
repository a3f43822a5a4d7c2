// Stand-in for the host platform's AnActionEvent: the gesture that performs an action, with its data context.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnActionEvent {
  private final DataContext myDataContext;

  public AnActionEvent(@NotNull DataContext dataContext) {
    myDataContext = dataContext;
  }

  @NotNull
  public DataContext getDataContext() {
    return myDataContext;
  }

  @Nullable
  public Project getProject() {
    return (Project)myDataContext.getData(CommonDataKeys.PROJECT);
  }
}
