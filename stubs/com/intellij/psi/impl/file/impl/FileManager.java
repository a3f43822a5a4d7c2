// Stand-in for the host platform's FileManager: makes view providers for files.
package com.intellij.psi.impl.file.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import org.jetbrains.annotations.NotNull;

public final class FileManager {
  private final PsiManager myManager;

  public FileManager(@NotNull PsiManager manager) {
    myManager = manager;
  }

  @NotNull
  public FileViewProvider createFileViewProvider(@NotNull VirtualFile file, boolean eventSystemEnabled) {
    // Always single-root here; the platform lets the file's language choose.
    return new SingleRootFileViewProvider(myManager, file, eventSystemEnabled);
  }
}
