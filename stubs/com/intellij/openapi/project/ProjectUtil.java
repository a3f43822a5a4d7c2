// Stand-in for the host platform's ProjectUtil.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The guessed project folder is just the base dir.
 */
public final class ProjectUtil {
  private ProjectUtil() {
  }

  @Nullable
  public static VirtualFile guessProjectDir(@NotNull Project project) {
    return project.getBaseDir();
  }
}
