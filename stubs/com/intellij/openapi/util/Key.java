// Stand-in for the host platform's Key: a typed key for user data.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keys compare by identity, so two keys with the same name read different values.
 */
public class Key<T> {
  private final String myName;

  public Key(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> Key<T> create(@NotNull String name) {
    return new Key<>(name);
  }

  @Nullable
  public T get(@Nullable UserDataHolder holder) {
    return holder == null ? null : holder.getUserData(this);
  }

  public T get(@Nullable UserDataHolder holder, T defaultValue) {
    T value = get(holder);
    return value == null ? defaultValue : value;
  }

  public void set(@Nullable UserDataHolder holder, @Nullable T value) {
    if (holder != null) holder.putUserData(this, value);
  }

  public boolean isIn(@Nullable UserDataHolder holder) {
    return get(holder) != null;
  }

  @Override
  public String toString() {
    return myName;
  }
}
