package org.jetbrains.plugins.ruby.rails.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Rails support of a module: the module is a Rails application when its folder holds config/environment.rb.
 */
public final class RailsFacetUtil {
  private RailsFacetUtil() {
  }

  /** The file URL of the Rails application folder, or null for a module without Rails. */
  @Nullable
  public static String getRailsAppHomeDirUrl(@NotNull Module module) {
    VirtualFile dir = ProjectUtil.guessProjectDir(module.getProject());
    if (dir == null || !Files.isRegularFile(Path.of(dir.getPath(), "config", "environment.rb"))) return null;
    return "file://" + dir.getPath();
  }

  public static boolean hasRailsSupport(@NotNull Module module) {
    return getRailsAppHomeDirUrl(module) != null;
  }
}
