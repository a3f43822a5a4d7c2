// Stand-in for the host platform's FileTypeIndex: looks through the project folder for files of a type
// (whether there is one, or all of them).
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FileTypeIndex {
  private FileTypeIndex() {
  }

  public static boolean containsFileOfType(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    VirtualFile base = scope.getProject() == null ? null : scope.getProject().getBaseDir();
    return base != null && contains(base, fileType, scope);
  }

  @NotNull
  public static Collection<VirtualFile> getFiles(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    VirtualFile base = scope.getProject() == null ? null : scope.getProject().getBaseDir();
    if (base != null) collect(base, fileType, scope, result);
    return result;
  }

  private static void collect(VirtualFile file, FileType fileType, GlobalSearchScope scope, List<VirtualFile> result) {
    if (!file.isDirectory()) {
      if (file.getFileType() == fileType && scope.contains(file)) result.add(file);
      return;
    }
    for (VirtualFile child : file.getChildren()) {
      if (!child.getName().startsWith(".")) collect(child, fileType, scope, result);
    }
  }

  private static boolean contains(VirtualFile file, FileType fileType, GlobalSearchScope scope) {
    if (!file.isDirectory()) return file.getFileType() == fileType && scope.contains(file);
    for (VirtualFile child : file.getChildren()) {
      if (!child.getName().startsWith(".") && contains(child, fileType, scope)) return true;
    }
    return false;
  }
}
