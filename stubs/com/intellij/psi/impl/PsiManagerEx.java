// Stand-in for the host platform's PsiManagerEx: the project's PSI manager, with its file manager.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.file.impl.FileManager;
import org.jetbrains.annotations.NotNull;

public class PsiManagerEx extends PsiManager {
  private final FileManager myFileManager = new FileManager(this);

  public PsiManagerEx(@NotNull Project project) {
    super(project);
  }

  @NotNull
  public static PsiManagerEx getInstanceEx(@NotNull Project project) {
    return (PsiManagerEx)getInstance(project);
  }

  @NotNull
  public FileManager getFileManager() {
    return myFileManager;
  }
}
