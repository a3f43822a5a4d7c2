// Stand-in for the host platform's FileUtil.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * Turns backslashes into slashes, or both kinds into the system separator.
 */
public final class FileUtil {
  private FileUtil() {
  }

  @NotNull
  public static String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }

  @NotNull
  public static String toSystemDependentName(@NotNull String path) {
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }
}
