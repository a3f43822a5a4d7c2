// Stand-in for the host platform's FileViewProvider: the text of one file and its PSI per language.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public abstract class FileViewProvider extends UserDataHolderBase {
  @NotNull public abstract PsiManager getManager();

  @NotNull public abstract VirtualFile getVirtualFile();

  @NotNull public abstract CharSequence getContents();

  @NotNull
  public com.intellij.openapi.fileTypes.FileType getFileType() {
    return getVirtualFile().getFileType();
  }

  @NotNull public abstract Language getBaseLanguage();

  @NotNull public abstract Set<Language> getLanguages();

  @Nullable public abstract PsiFile getPsi(@NotNull Language target);

  /**
   * Built here from getLanguages and getPsi, skipping languages without PSI, where the platform
   * class leaves this method abstract.
   */
  @NotNull
  public java.util.List<PsiFile> getAllFiles() {
    return getLanguages().stream().map(this::getPsi).filter(java.util.Objects::nonNull).toList();
  }

  public boolean isPhysical() {
    return getVirtualFile().isInLocalFileSystem();
  }

  @Nullable
  public PsiElement findElementAt(int offset, @NotNull Language language) {
    PsiFile file = getPsi(language);
    return file == null ? null : file.findElementAt(offset);
  }

  @Nullable
  public PsiElement findElementAt(int offset) {
    return findElementAt(offset, getBaseLanguage());
  }
}
