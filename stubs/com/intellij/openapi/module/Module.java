// Stand-in for the host platform's Module: the project's one module, whose content is the project folder.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public interface Module {
  Module[] EMPTY_ARRAY = new Module[0];

  @NotNull String getName();

  @NotNull Project getProject();

  @NotNull
  default GlobalSearchScope getModuleScope(boolean includeTests) {
    return GlobalSearchScope.projectScope(getProject());
  }

  @NotNull
  default GlobalSearchScope getModuleContentScope() {
    return GlobalSearchScope.projectScope(getProject());
  }

  @NotNull
  default GlobalSearchScope getModuleContentWithDependenciesScope() {
    return GlobalSearchScope.projectScope(getProject());
  }
}
