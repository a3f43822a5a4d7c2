// Stand-in for the host platform's ClearableLazyValue: a value computed on first use, until dropped.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

import java.util.function.Supplier;

/**
 * Computes on the first getValue and again after drop; a null result is computed afresh on each
 * call.
 */
public final class ClearableLazyValue<T> {
  private final Supplier<? extends T> mySupplier;
  private volatile T myValue;

  private ClearableLazyValue(@NotNull Supplier<? extends T> supplier) {
    mySupplier = supplier;
  }

  @NotNull
  public static <T> ClearableLazyValue<T> createAtomic(@NotNull Supplier<? extends T> supplier) {
    return new ClearableLazyValue<>(supplier);
  }

  public synchronized T getValue() {
    if (myValue == null) myValue = mySupplier.get();
    return myValue;
  }

  public synchronized void drop() {
    myValue = null;
  }
}
