package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;

import java.io.File;

/**
 * Checks and set-up shared by the Ruby run configurations.
 */
public final class RunConfigurationUtil {
  private RunConfigurationUtil() {
  }

  public static void inspectSDK(@NotNull AbstractRubyRunConfiguration<?> conf) throws RuntimeConfigurationException {
    if (conf.getSdk() == null) {
      throw new RuntimeConfigurationError(RBundle.message("jdk.no.specified"));
    }
  }

  /** A working directory, when given (or when it must be), must be an existing folder. */
  public static void inspectWorkingDirectory(boolean mustBeSpecified, @NotNull AbstractRubyRunConfiguration<?> conf)
    throws RuntimeConfigurationException {
    String path = conf.getWorkingDirectory().trim();
    if (path.isEmpty()) {
      if (mustBeSpecified) throw new RuntimeConfigurationError(RBundle.message("run.configuration.working.directory.not.specified"));
      return;
    }
    if (!new File(path).isDirectory()) {
      throw new RuntimeConfigurationError(RBundle.message("run.configuration.working.directory.not.exists", path));
    }
  }

  /**
   * Cucumber loads the features' support code relative to where it runs ("-r features"), so a configuration
   * without a working directory gets the folder above the outermost "features" folder holding the file, or the
   * project's folder.
   */
  public static void setCucumberWorkingDirectoryIfNecessary(@NotNull RunConfiguration conf,
                                                            @NotNull VirtualFile featureFile,
                                                            @NotNull Project project,
                                                            @Nullable Module module) {
    if (!(conf instanceof AbstractRubyRunConfiguration<?> rubyConf) || !StringUtil.isEmpty(rubyConf.getWorkingDirectory())) return;
    String directory = project.getBasePath();
    for (VirtualFile dir = featureFile.getParent(); dir != null && !dir.getPath().equals(project.getBasePath()); dir = dir.getParent()) {
      if ("features".equals(dir.getName()) && dir.getParent() != null) directory = dir.getParent().getPath();
    }
    rubyConf.setWorkingDirectory(directory);
  }
}
