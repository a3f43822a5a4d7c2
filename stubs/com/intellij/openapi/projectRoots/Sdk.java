// Stand-in for the host platform's Sdk: a named language runtime, its home (the interpreter) and version.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Sdk {
  @NotNull String getName();

  @Nullable String getHomePath();

  @Nullable String getVersionString();
}
