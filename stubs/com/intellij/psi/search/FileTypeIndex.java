// Stand-in for the host platform's FileTypeIndex: looks through the project folder for files of a type
// (whether there is one, or all of them). filesIn is the one walk of the project folder that the stand-in's
// indexes and searches share: every file below it, hidden ones left out, that the scope contains.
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
    return !getFiles(fileType, scope).isEmpty();
  }

  @NotNull
  public static Collection<VirtualFile> getFiles(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    VirtualFile base = scope.getProject() == null ? null : scope.getProject().getBaseDir();
    if (base == null) return List.of();
    return filesIn(base, scope).stream().filter(file -> file.getFileType() == fileType).toList();
  }

  @NotNull
  public static List<VirtualFile> filesIn(@NotNull VirtualFile folder, @NotNull SearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    collect(folder, scope, result);
    return result;
  }

  private static void collect(VirtualFile file, SearchScope scope, List<VirtualFile> result) {
    if (!file.isDirectory()) {
      if (scope.contains(file)) result.add(file);
      return;
    }
    for (VirtualFile child : file.getChildren()) {
      if (!child.getName().startsWith(".")) collect(child, scope, result);
    }
  }
}
