// Stand-in for the host platform's Application: application services and the read/write action entry points.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

public interface Application {
  <T> T getService(@NotNull Class<T> serviceClass);

  void runReadAction(@NotNull Runnable action);

  <T> T runReadAction(@NotNull Computable<T> computation);

  <T, E extends Throwable> T runReadAction(@NotNull ThrowableComputable<T, E> computation) throws E;

  void runWriteAction(@NotNull Runnable action);

  <T> T runWriteAction(@NotNull Computable<T> computation);

  void invokeLater(@NotNull Runnable runnable);

  void invokeAndWait(@NotNull Runnable runnable);

  boolean isUnitTestMode();

  default boolean isInternal() {
    return Boolean.getBoolean("idea.is.internal");
  }

  boolean isHeadlessEnvironment();

  boolean isDispatchThread();

  boolean isReadAccessAllowed();
}
