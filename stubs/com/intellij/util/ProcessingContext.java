// Stand-in for the host platform's ProcessingContext: keyed values shared while providers run.
package com.intellij.util;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class ProcessingContext {
  private final Map<Key<?>, Object> myMap = new HashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T get(@NotNull Key<T> key) {
    return (T)myMap.get(key);
  }

  public <T> void put(@NotNull Key<T> key, T value) {
    myMap.put(key, value);
  }
}
