// Stand-in for the host platform's FileTypeRegistry: the file types that plugin.xml registers (extension
// fileType, with extensions, fileNames and the static field that holds the type), plain text for the rest.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileTypeRegistry {
  private static final FileTypeManager ourInstance = new FileTypeManager();

  @NotNull
  public static FileTypeRegistry getInstance() {
    return ourInstance;
  }

  @NotNull
  public FileType getFileTypeByFileName(@NotNull CharSequence fileName) {
    String name = fileName.toString();
    for (PluginRegistry.ExtensionBean bean : PluginRegistry.getInstance().getBeans("com.intellij.fileType")) {
      if (matches(bean.getAttribute("fileNames"), name, false) || matches(bean.getAttribute("extensions"), name, true)) {
        return bean.getInstance(null);
      }
    }
    // Names that no bean matches give plain text in this stub, whereas the platform gives its
    // unknown file type.
    return PlainTextFileType.INSTANCE;
  }

  private static boolean matches(@Nullable String list, String fileName, boolean extension) {
    if (list == null) return false;
    for (String item : list.split(";")) {
      if (item.isEmpty()) continue;
      if (extension ? fileName.endsWith("." + item) : fileName.equals(item)) return true;
    }
    return false;
  }

  @NotNull
  public FileType getFileTypeByFile(@NotNull VirtualFile file) {
    // Only the name decides the type here, while the platform can also use per-file overrides and
    // the file's content.
    return getFileTypeByFileName(file.getName());
  }

  @NotNull
  public FileType getFileTypeByExtension(@NotNull String extension) {
    return getFileTypeByFileName("file." + extension);
  }

  @Nullable
  public FileType findFileTypeByName(@NotNull String name) {
    for (PluginRegistry.ExtensionBean bean : PluginRegistry.getInstance().getBeans("com.intellij.fileType")) {
      if (name.equals(bean.getAttribute("name"))) return bean.getInstance(null);
    }
    return null;
  }

  public boolean isFileOfType(@NotNull VirtualFile file, @NotNull FileType type) {
    return getFileTypeByFile(file) == type;
  }
}
