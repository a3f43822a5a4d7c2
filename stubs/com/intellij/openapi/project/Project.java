// Stand-in for the host platform's Project: a folder on disk opened in the IDE.
package com.intellij.openapi.project;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Project extends UserDataHolder {
  @NotNull String getName();

  @Nullable String getBasePath();

  @Nullable VirtualFile getBaseDir();

  <T> T getService(@NotNull Class<T> serviceClass);

  boolean isDisposed();

  default boolean isDefault() {
    return false;
  }

  default boolean isOpen() {
    return !isDisposed();
  }

  default boolean isInitialized() {
    return true;
  }
}
