// Stand-in for the host platform's ExtensionPointName: the extensions registered under one name in plugin.xml.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.function.Consumer;

public final class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public List<T> getExtensionList() {
    return PluginRegistry.getInstance().getExtensions(myName);
  }

  public void forEachExtensionSafe(@NotNull Consumer<? super T> consumer) {
    // An exception from the consumer ends the loop here; the platform logs it and goes on to the
    // next extension.
    getExtensionList().forEach(consumer);
  }

  @NotNull
  public <V extends T> V findExtensionOrFail(@NotNull Class<V> instanceOf) {
    V extension = getExtensionList().stream().filter(instanceOf::isInstance).map(instanceOf::cast).findFirst().orElse(null);
    if (extension == null) throw new IllegalStateException(instanceOf + " is not registered under " + myName);
    return extension;
  }

  @Override
  public String toString() {
    return myName;
  }
}
