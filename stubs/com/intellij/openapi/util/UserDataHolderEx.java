// Stand-in for the host platform's UserDataHolderEx: user data with an atomic put-if-absent.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public interface UserDataHolderEx extends UserDataHolder {
  @NotNull <T> T putUserDataIfAbsent(@NotNull Key<T> key, @NotNull T value);
}
