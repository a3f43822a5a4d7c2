// Stand-in for the host platform's ResolveState: keyed values passed along a resolve walk.
package com.intellij.psi;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public final class ResolveState {
  private static final ResolveState ourInitial = new ResolveState(Map.of());
  private final Map<Key<?>, Object> myValues;

  private ResolveState(Map<Key<?>, Object> values) {
    myValues = values;
  }

  @NotNull
  public static ResolveState initial() {
    return ourInitial;
  }

  @NotNull
  public <T> ResolveState put(@NotNull Key<T> key, T value) {
    Map<Key<?>, Object> values = new HashMap<>(myValues);
    values.put(key, value);
    return new ResolveState(values);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(@NotNull Key<T> key) {
    return (T)myValues.get(key);
  }
}
