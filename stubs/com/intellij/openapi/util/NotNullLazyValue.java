// Stand-in for the host platform's NotNullLazyValue: a value computed on first use and kept.
package com.intellij.openapi.util;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Computes once under double-checked locking; lazy, atomicLazy and createValue all give this same
 * thread-safe kind here.
 */
public abstract class NotNullLazyValue<T> {
  private volatile T myValue;

  protected abstract @NotNull T compute();

  public @NotNull T getValue() {
    T value = myValue;
    if (value == null) {
      synchronized (this) {
        value = myValue;
        if (value == null) myValue = value = compute();
      }
    }
    return value;
  }

  public static <T> @NotNull NotNullLazyValue<T> lazy(@NotNull Supplier<? extends T> supplier) {
    return createValue(supplier);
  }

  public static <T> @NotNull NotNullLazyValue<T> atomicLazy(@NotNull Supplier<? extends T> supplier) {
    return createValue(supplier);
  }

  public static <T> @NotNull NotNullLazyValue<T> createValue(@NotNull Supplier<? extends T> supplier) {
    return new NotNullLazyValue<>() {
      @Override
      protected @NotNull T compute() {
        return supplier.get();
      }
    };
  }
}
