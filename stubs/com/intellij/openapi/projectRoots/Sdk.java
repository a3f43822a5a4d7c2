// Stand-in for the host platform's Sdk: a named language runtime.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;

public interface Sdk {
  @NotNull String getName();
}
