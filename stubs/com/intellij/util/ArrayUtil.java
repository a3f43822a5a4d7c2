// Stand-in for the host platform's ArrayUtil.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class ArrayUtil {
  private ArrayUtil() {
  }

  @Nullable
  public static <T> T getFirstElement(T @Nullable [] array) {
    return array == null || array.length == 0 ? null : array[0];
  }

  public static <T> boolean contains(@Nullable T o, T @Nullable ... objects) {
    if (objects == null) return false;
    for (T object : objects) {
      if (Objects.equals(o, object)) return true;
    }
    return false;
  }
}
