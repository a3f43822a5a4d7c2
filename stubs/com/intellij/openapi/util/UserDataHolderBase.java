// Stand-in for the host platform's UserDataHolderBase: a thread-safe map of user data.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolderEx {
  private Map<Key<?>, Object> myUserData = new ConcurrentHashMap<>();

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(@NotNull Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  @Override
  @SuppressWarnings("unchecked")
  public @NotNull <T> T putUserDataIfAbsent(@NotNull Key<T> key, @NotNull T value) {
    return (T)myUserData.computeIfAbsent(key, k -> value);
  }

  /** A copy starts with no user data of its own (cached values must not be shared). */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    UserDataHolderBase clone = (UserDataHolderBase)super.clone();
    clone.myUserData = new ConcurrentHashMap<>();
    return clone;
  }

  public void copyUserDataTo(@NotNull UserDataHolderBase other) {
    other.myUserData.putAll(myUserData);
  }
}
