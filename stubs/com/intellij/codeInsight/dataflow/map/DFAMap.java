// Stand-in for the host platform's DFAMap: the state of a data-flow analysis, a map from names to values
// compared by content.
package com.intellij.codeInsight.dataflow.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DFAMap<V> {
  private final Map<String, V> myMap;

  public DFAMap() {
    myMap = new HashMap<>();
  }

  public DFAMap(@NotNull DFAMap<V> map) {
    myMap = new HashMap<>(map.myMap);
  }

  public @Nullable V get(@NotNull String key) {
    return myMap.get(key);
  }

  public void put(@NotNull String key, V value) {
    myMap.put(key, value);
  }

  public void remove(@NotNull String key) {
    myMap.remove(key);
  }

  public @NotNull Set<String> keySet() {
    return myMap.keySet();
  }

  public @NotNull Collection<V> values() {
    return myMap.values();
  }

  public @NotNull Map<String, V> toMap() {
    return new HashMap<>(myMap);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DFAMap<?> other && myMap.equals(other.myMap);
  }

  @Override
  public int hashCode() {
    return myMap.hashCode();
  }
}
