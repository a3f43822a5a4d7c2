// Stand-in for the host platform's FileTypeIndex: looks through the project folder for files of a type.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class FileTypeIndex {
  private FileTypeIndex() {
  }

  public static boolean containsFileOfType(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    VirtualFile base = scope.getProject() == null ? null : scope.getProject().getBaseDir();
    return base != null && contains(base, fileType, scope);
  }

  private static boolean contains(VirtualFile file, FileType fileType, GlobalSearchScope scope) {
    if (!file.isDirectory()) return file.getFileType() == fileType && scope.contains(file);
    for (VirtualFile child : file.getChildren()) {
      if (!child.getName().startsWith(".") && contains(child, fileType, scope)) return true;
    }
    return false;
  }
}
