// Stand-in for the host platform's FilePropertyKeyImpl: the value lives in the file's user data for the
// life of the process (that is all the persistence here).
package com.intellij.psi;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class FilePropertyKeyImpl<T> implements FilePropertyKey<T> {
  private final Key<T> myKey;

  private FilePropertyKeyImpl(@NotNull String name) {
    myKey = Key.create(name);
  }

  @NotNull
  public static FilePropertyKey<String> createPersistentStringKey(@NotNull String name, @NotNull FileAttribute attribute) {
    return new FilePropertyKeyImpl<>(name + "@" + attribute.getId());
  }

  @Nullable
  @Override
  public T getPersistentValue(@Nullable VirtualFile file) {
    return file == null ? null : file.getUserData(myKey);
  }

  @Override
  public boolean setPersistentValue(@Nullable VirtualFile file, @Nullable T value) {
    if (file == null || Objects.equals(file.getUserData(myKey), value)) return false;
    file.putUserData(myKey, value);
    return true;
  }
}
