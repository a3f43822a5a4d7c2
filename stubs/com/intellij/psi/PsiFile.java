// Stand-in for the host platform's PsiFile: the PSI root of one file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiElement, PsiNamedElement {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Nullable VirtualFile getVirtualFile();

  @NotNull FileViewProvider getViewProvider();

  @NotNull FileType getFileType();

  @NotNull @Override String getName();

  @NotNull @Override Project getProject();

  @Nullable
  default PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    VirtualFile parent = file == null ? null : file.getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  @Nullable
  default PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @NotNull
  default PsiFile getOriginalFile() {
    return this;
  }

  @Override
  default PsiFile getContainingFile() {
    return this;
  }

  @Override
  default boolean isValid() {
    // This stub always gives true, while IntelliJ's files turn invalid once their virtual file is
    // deleted or their PSI is rebuilt.
    return true;
  }

  default long getModificationStamp() {
    VirtualFile file = getVirtualFile();
    return file == null ? 0 : file.getModificationStamp();
  }
}
