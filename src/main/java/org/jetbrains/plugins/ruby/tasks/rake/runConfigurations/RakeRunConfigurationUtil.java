package org.jetbrains.plugins.ruby.tasks.rake.runConfigurations;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

/**
 * Shared set-up of runs that report to the IDE's test tree.
 */
public final class RakeRunConfigurationUtil {
  @NotNull private static final String RUBYLIB = "RUBYLIB";
  /** The plug-in's Ruby test reporters, as resources; the folder above "teamcity/" goes on the load path. */
  @NotNull private static final String PATCH_ROOT = "rb/testing/patch/bdd/";

  private static Path ourPatchFolder;

  private RakeRunConfigurationUtil() {
  }

  /**
   * Puts the reporters of the given frameworks on the load path of the run (RUBYLIB, before what the
   * environment already holds), so that a runner can name them, e.g. cucumber's
   * {@code --format Teamcity::Cucumber::Formatter}.
   */
  public static void configureTestFrameworksSupport(@NotNull Map<String, String> env,
                                                    @Nullable Sdk sdk,
                                                    @Nullable Module module,
                                                    @NotNull List<SupportedTestFramework> frameworks) throws ExecutionException {
    if (frameworks.isEmpty()) return;
    String folder = patchFolder().toString();
    String current = env.containsKey(RUBYLIB) ? env.get(RUBYLIB) : System.getenv(RUBYLIB);
    env.put(RUBYLIB, current == null || current.isEmpty() ? folder : folder + File.pathSeparator + current);
  }

  @NotNull
  private static synchronized Path patchFolder() throws ExecutionException {
    if (ourPatchFolder != null) return ourPatchFolder;
    try {
      Path folder = Files.createTempDirectory("ruby-test-reporters");
      folder.toFile().deleteOnExit();
      for (SupportedTestFramework framework : SupportedTestFramework.values()) {
        String resource = PATCH_ROOT + framework.getReporterPath();
        try (InputStream in = RakeRunConfigurationUtil.class.getClassLoader().getResourceAsStream(resource)) {
          if (in == null) throw new ExecutionException("missing reporter " + resource);
          Path target = folder.resolve(framework.getReporterPath());
          Files.createDirectories(target.getParent());
          Path part = folder;
          for (Path name : folder.relativize(target)) {
            part = part.resolve(name);
            part.toFile().deleteOnExit(); // registered parent first, so deleted after what it holds
          }
          Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      ourPatchFolder = folder;
      return folder;
    }
    catch (IOException e) {
      throw new ExecutionException("cannot write the test reporters: " + e.getMessage(), e);
    }
  }
}
