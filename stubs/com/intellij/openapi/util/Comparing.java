// Stand-in for the host platform's Comparing: null-safe equality.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

public final class Comparing {
  private Comparing() {
  }

  public static <T> boolean equal(@Nullable T a, @Nullable T b) {
    return Objects.equals(a, b);
  }

  /** Whether both hold the same elements, ignoring order and repeats. */
  public static <T> boolean haveEqualElements(@Nullable Collection<? extends T> a, @Nullable Collection<? extends T> b) {
    if (a == null || b == null) return a == b;
    return new HashSet<T>(a).equals(new HashSet<T>(b));
  }
}
