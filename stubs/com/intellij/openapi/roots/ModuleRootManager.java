// Stand-in for the host platform's ModuleRootManager: the SDK of a module, here the `ruby` found on PATH
// (its version asked once from the interpreter itself).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public final class ModuleRootManager {
  private static volatile Sdk ourPathSdk;
  private static volatile boolean ourPathSdkAsked;

  private ModuleRootManager() {
  }

  @NotNull
  public static ModuleRootManager getInstance(@NotNull Module module) {
    // A fresh instance per call that keeps nothing of the module.
    return new ModuleRootManager();
  }

  @Nullable
  public Sdk getSdk() {
    // The module is ignored, and every module shares the first executable ruby on PATH, looked up
    // once per run, while the platform gives the SDK set for the module.
    if (!ourPathSdkAsked) {
      ourPathSdk = findOnPath("ruby");
      ourPathSdkAsked = true;
    }
    return ourPathSdk;
  }

  @Nullable
  private static Sdk findOnPath(@NotNull String program) {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String dir : path.split(File.pathSeparator)) {
      File candidate = new File(dir, program);
      if (candidate.isFile() && candidate.canExecute()) {
        String home = candidate.getAbsolutePath();
        String version = askVersion(home);
        String name = version == null ? program : program + "-" + version;
        return new Sdk() {
          @NotNull
          @Override
          public String getName() {
            return name;
          }

          @Override
          public String getHomePath() {
            return home;
          }

          @Override
          public String getVersionString() {
            return version;
          }

          @Override
          public String toString() {
            return name;
          }
        };
      }
    }
    return null;
  }

  @Nullable
  private static String askVersion(@NotNull String interpreter) {
    try {
      Process process = new ProcessBuilder(interpreter, "-e", "print RUBY_VERSION").redirectErrorStream(true).start();
      String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
      return process.waitFor(20, TimeUnit.SECONDS) && process.exitValue() == 0 && !out.isEmpty() ? out : null;
    }
    catch (Exception e) {
      return null;
    }
  }
}
