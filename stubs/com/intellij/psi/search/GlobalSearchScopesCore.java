// Stand-in for the host platform's GlobalSearchScopesCore.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class GlobalSearchScopesCore {
  private GlobalSearchScopesCore() {
  }

  /** The files in the folder (and its subfolders when asked). */
  @NotNull
  public static GlobalSearchScope directoryScope(@NotNull Project project, @NotNull VirtualFile directory, boolean withSubdirectories) {
    String dir = directory.getPath() + "/";
    return GlobalSearchScope.filter(project, file -> file.getPath().startsWith(dir) &&
                                                     (withSubdirectories || file.getPath().indexOf('/', dir.length()) < 0));
  }
}
