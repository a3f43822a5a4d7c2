// Stand-in for the host platform's LocalQuickFix: a fix offered for a problem in a file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface LocalQuickFix {
  @NotNull String getFamilyName();

  @NotNull
  default String getName() {
    return getFamilyName();
  }

  void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor);
}
