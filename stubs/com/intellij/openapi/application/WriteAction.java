// Stand-in for the host platform's WriteAction.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

public final class WriteAction {
  private WriteAction() {
  }

  public static <T, E extends Throwable> T compute(@NotNull ThrowableComputable<T, E> action) throws E {
    // Goes through runReadAction; the platform runs a write action.
    return ApplicationManager.getApplication().runReadAction(action);
  }
}
