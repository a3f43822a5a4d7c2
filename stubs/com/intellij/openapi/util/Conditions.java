// Stand-in for the host platform's Conditions.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public final class Conditions {
  private Conditions() {
  }

  @NotNull
  public static <T> Condition<T> alwaysTrue() {
    return t -> true;
  }
}
