// Stand-in for the host platform's MultiMap: a map from a key to a collection of values.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap = new LinkedHashMap<>();

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  @NotNull
  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? List.of() : values;
  }

  public boolean containsKey(K key) {
    return myMap.containsKey(key);
  }

  @NotNull
  public Set<K> keySet() {
    return myMap.keySet();
  }

  /**
   * An absent key gives an empty list here, where the platform's MultiMap returns null.
   */
  @NotNull
  public Collection<? extends V> remove(K key) {
    Collection<V> values = myMap.remove(key);
    return values == null ? List.of() : values;
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }
}
