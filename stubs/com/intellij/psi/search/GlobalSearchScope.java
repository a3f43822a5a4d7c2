// Stand-in for the host platform's GlobalSearchScope: the project's files, or a filter of them.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.function.Predicate;

public abstract class GlobalSearchScope extends SearchScope {
  private final Project myProject;

  protected GlobalSearchScope(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  @NotNull
  public static GlobalSearchScope allScope(@NotNull Project project) {
    return filter(project, file -> true);
  }

  @NotNull
  public static GlobalSearchScope projectScope(@NotNull Project project) {
    return filter(project, file -> file.getPath().startsWith(project.getBasePath()));
  }

  @NotNull
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull com.intellij.openapi.module.Module module, boolean includeTests) {
    // The module and includeTests are ignored, and the result is the whole project's allScope,
    // where the platform limits it to the module, its dependencies and its libraries.
    return allScope(module.getProject());
  }

  public boolean accept(@NotNull VirtualFile file) {
    return contains(file);
  }

  @NotNull
  public GlobalSearchScope uniteWith(@NotNull GlobalSearchScope scope) {
    return filter(myProject, file -> contains(file) || scope.contains(file));
  }

  @NotNull
  public static GlobalSearchScope filter(Project project, @NotNull Predicate<VirtualFile> predicate) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return predicate.test(file);
      }
    };
  }
}
