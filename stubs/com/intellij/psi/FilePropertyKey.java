// Stand-in for the host platform's FilePropertyKey: a value kept with a virtual file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FilePropertyKey<T> {
  @Nullable T getPersistentValue(@Nullable VirtualFile file);

  boolean setPersistentValue(@Nullable VirtualFile file, @Nullable T value);
}
