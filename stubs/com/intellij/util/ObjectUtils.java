// Stand-in for the host platform's ObjectUtils: null-safe casts and choices.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  @Nullable
  public static <T> T tryCast(@Nullable Object obj, @NotNull Class<T> clazz) {
    return clazz.isInstance(obj) ? clazz.cast(obj) : null;
  }

  @Nullable
  public static <T> T chooseNotNull(@Nullable T t1, @Nullable T t2) {
    return t1 != null ? t1 : t2;
  }

  @Nullable
  public static <T> T coalesce(@Nullable T t1, @Nullable T t2) {
    return chooseNotNull(t1, t2);
  }

  @NotNull
  public static <T> T notNull(@Nullable T value, @NotNull T defaultValue) {
    return value != null ? value : defaultValue;
  }

  @Nullable
  public static <T, R> R doIfNotNull(@Nullable T obj, @NotNull Function<? super T, ? extends R> function) {
    return obj == null ? null : function.apply(obj);
  }

  @Nullable
  public static <T, R> R doIfCast(@Nullable Object obj, @NotNull Class<T> clazz, @NotNull Function<? super T, ? extends R> function) {
    return clazz.isInstance(obj) ? function.apply(clazz.cast(obj)) : null;
  }
}
