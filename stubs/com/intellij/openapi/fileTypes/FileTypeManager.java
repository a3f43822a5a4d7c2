// Stand-in for the host platform's FileTypeManager.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public class FileTypeManager extends FileTypeRegistry {
  @NotNull
  public static FileTypeManager getInstance() {
    return (FileTypeManager)FileTypeRegistry.getInstance();
  }
}
