// Stand-in for the host platform's Registry: named settings, read from system properties and set in memory.
package com.intellij.openapi.util.registry;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values set in memory win over system properties; any text other than "true" reads as false.
 */
public final class Registry {
  private static final Map<String, String> ourValues = new ConcurrentHashMap<>();

  private Registry() {
  }

  public static boolean is(@NotNull String key, boolean defaultValue) {
    String value = ourValues.getOrDefault(key, System.getProperty(key));
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  @NotNull
  public static RegistryValue get(@NotNull String key) {
    return new RegistryValue(key);
  }

  public static final class RegistryValue {
    private final String myKey;

    RegistryValue(String key) {
      myKey = key;
    }

    public void setValue(boolean value) {
      ourValues.put(myKey, String.valueOf(value));
    }
  }
}
