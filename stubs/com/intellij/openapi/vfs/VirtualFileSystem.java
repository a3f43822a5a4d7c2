// Stand-in for the host platform's VirtualFileSystem.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares only two abstract members, where the platform class has many more.
 */
public abstract class VirtualFileSystem {
  @Nullable public abstract VirtualFile findFileByPath(@NotNull String path);

  @NotNull public abstract String getProtocol();
}
