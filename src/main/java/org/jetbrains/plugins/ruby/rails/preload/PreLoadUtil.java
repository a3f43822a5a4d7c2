package org.jetbrains.plugins.ruby.rails.preload;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;

/**
 * The preload servers a test run can go through (Spring, Zeus, DRb) and their checks.
 */
public final class PreLoadUtil {
  private static final Logger LOG = Logger.getInstance(PreLoadUtil.class);

  public enum PreLoadServer {None, Spring, Zeus, DRb}

  private PreLoadUtil() {
  }

  /** A preload server other than DRb needs its program on PATH. */
  public static void checkPreloadServerSupportEnabled(@NotNull PreLoadServer server) throws RuntimeConfigurationException {
    if (server == PreLoadServer.Spring || server == PreLoadServer.Zeus) {
      String program = server.name().toLowerCase();
      if (findOnPath(program) == null) {
        throw new RuntimeConfigurationError(RBundle.message("preload.server.not.found", program));
      }
    }
  }

  /** A run that may not use the preload server (a debug run) goes without it; says so in the log. */
  public static void showDebuggingInfo(@Nullable Project project, @NotNull PreLoadServer server) {
    if (server != PreLoadServer.None) {
      LOG.debug("Preload server " + server + " is not used for this run");
    }
  }

  @Nullable
  public static String findOnPath(@NotNull String program) {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String dir : path.split(java.io.File.pathSeparator)) {
      java.io.File file = new java.io.File(dir, program);
      if (file.isFile() && file.canExecute()) return file.getAbsolutePath();
    }
    return null;
  }
}
