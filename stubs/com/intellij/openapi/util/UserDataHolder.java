// Stand-in for the host platform's UserDataHolder: keyed values attached to an object.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserDataHolder {
  @Nullable <T> T getUserData(@NotNull Key<T> key);

  <T> void putUserData(@NotNull Key<T> key, @Nullable T value);
}
