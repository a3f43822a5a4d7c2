/*
 * Locates executable scripts of a module's Rails application under the application home that the
 * Rails facet records.
 */
package org.jetbrains.plugins.ruby.rails;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtilCore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rails.facet.RailsFacetUtil;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Helpers for Rails applications.
 */
public final class RailsUtil {
  private RailsUtil() {
  }

  /** The application's script of that name (bin/NAME, or script/NAME of older applications), or null. */
  @Nullable
  public static String getRailsScriptExecutablePath(@NotNull Module module, @NotNull String scriptName) {
    // The home comes from a URL; a null or empty path means there is no application home, so there
    // is no script.
    String home = VfsUtilCore.urlToPath(RailsFacetUtil.getRailsAppHomeDirUrl(module));
    if (home == null || home.isEmpty()) return null;
    // bin is tried before script, so when both /app/bin/rails and /app/script/rails exist the bin
    // one is returned; directories with that name are skipped.
    for (String dir : new String[]{"bin", "script"}) {
      Path script = Path.of(home, dir, scriptName);
      if (Files.isRegularFile(script)) return script.toString();
    }
    return null;
  }
}
