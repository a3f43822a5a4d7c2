// Stand-in for the host platform's FileAttribute: the id and version of a value stored with files.
package com.intellij.openapi.vfs.newvfs;

import org.jetbrains.annotations.NotNull;

public final class FileAttribute {
  private final String myId;

  public FileAttribute(@NotNull String id, int version, boolean fixedSize) {
    myId = id + "." + version;
  }

  @NotNull
  public String getId() {
    return myId;
  }
}
