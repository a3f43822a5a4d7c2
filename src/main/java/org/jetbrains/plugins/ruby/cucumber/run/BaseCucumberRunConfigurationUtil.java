/*
 * Checks and sets up the parameters of Cucumber run configurations. inspectFeatureFileOrFolderPath
 * picks a check by test type and throws a RuntimeConfigurationError, with a bundle message, at the
 * first problem it finds. Test types not listed in the switch are not checked. copyParams copies
 * each listed parameter from one params object to another, and
 * initConfigurationTemplateDefaultSettings sets the template defaults.
 * getFilePathFromPathWithLineNumber removes a trailing colon-and-digits line suffix.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;

import static org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyTestsRunConfigurationParams.TestType.CUSTOM_SET_OF_FILES;

public final class BaseCucumberRunConfigurationUtil {

  public static void inspectFeatureFileOrFolderPath(@NotNull BaseCucumberRunConfiguration conf) throws RuntimeConfigurationException {
    switch (conf.getTestType()) {
      case ALL_IN_FOLDER: {
        inspectFeaturesFolder(conf);
        break;
      }
      case CUSTOM_SET_OF_FILES:
      case TEST_SCRIPT: {
        inspectFeatureFiles(conf);
        break;
      }
    }
  }

  private static void inspectFeaturesFolder(@NotNull BaseCucumberRunConfiguration conf) throws RuntimeConfigurationException {
    // Trimming first means a path of only whitespace counts as not specified. The checks then go
    // in order: empty, then missing, then not a directory.
    final String folderPath = conf.getTestsFolderPath().trim();
    final File folder = new File(folderPath);

    if (StringUtil.isEmpty(folderPath)) {
      throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.folder.not.specified"));
    }
    if (!folder.exists()) {
      throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.folder.not.exists"));
    }
    if (!folder.isDirectory()) {
      throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.folder.not.dir"));
    }
  }

  private static void inspectFeatureFiles(@NotNull BaseCucumberRunConfiguration conf) throws RuntimeConfigurationException {
    // The error is raised only when both the path list and the single path text are empty. The
    // loop below walks the path list of a set of files, otherwise the newline-separated single path text.
    String scriptPath = conf.getTestScriptPath().trim();
    VirtualFile script;

    if (conf.getTestScriptsPaths().isEmpty() && StringUtil.isEmpty(scriptPath)) {
      throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.script.not.specified"));
    }

    // Each line may end with a line number, which is removed before the file lookup.
    for (String pathWithLineNumber : conf.getTestType() == CUSTOM_SET_OF_FILES ? conf.getTestScriptsPaths() : StringUtil.split(scriptPath, "\n")) {
      scriptPath = getFilePathFromPathWithLineNumber(pathWithLineNumber);
      script = LocalFileSystem.getInstance().findFileByPath(scriptPath);

      // The first missing or directory entry stops the check, and its path is put into the
      // message.
      if ((script == null) || !script.exists()) {
        throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.script.not.exists", scriptPath));
      }

      if (script.isDirectory()) {
        throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.script.is.dir", scriptPath));
      }
    }
  }

  public static void copyParams(@NotNull CucumberRunConfigurationParams fromParams, @NotNull CucumberRunConfigurationParams toParams) {
    toParams.setTestType(fromParams.getTestType());
    toParams.setTestsFolderPath(fromParams.getTestsFolderPath());
    toParams.setTestScriptPath(fromParams.getTestScriptPath());
    toParams.setTestScriptsPaths(fromParams.getTestScriptsPaths());
    toParams.setTestFileMask(fromParams.getTestFileMask());
    toParams.setFeatureElementNameFilter(fromParams.getFeatureElementNameFilter());
    toParams.setTagsFilter(fromParams.getTagsFilters());
    toParams.setRunnerOptions(fromParams.getRunnerOptions());
    toParams.setRunnerGemVersion(fromParams.getRunnerGemVersion());
    toParams.setBacktraceEnabled(fromParams.isBacktraceEnabled());
    toParams.setVerboseEnabled(fromParams.isVerboseEnabled());
    toParams.setPreloadServer(fromParams.getPreloadServer());
    toParams.setShouldUseCustomCucumberRunner(fromParams.shouldUseCustomCucumberRunner());
    toParams.setCustomCucumberRunnerPath(fromParams.getCustomCucumberRunnerPath());
  }

  public static void initConfigurationTemplateDefaultSettings(@NotNull BaseCucumberRunConfiguration conf) {
    // Sets the defaults for the template: the default search mask, verbose output, colour output
    // with features loaded through -r, and the bundled runner.
    conf.setTestFileMask(CucumberRunConfiguration.DEFAULT_TESTS_SEARCH_MASK);
    conf.setVerboseEnabled(true);
    conf.setRunnerOptions("--color -r features");
    conf.setShouldUseCustomCucumberRunner(false);
  }

  @NotNull
  public static String getFilePathFromPathWithLineNumber(@NotNull String pathWithLineNumber) {
    // Scans back from the end over digits, then cuts only if a colon comes before them. Example:
    // "features/a.feature:12" stops at the colon, index 18, and returns "features/a.feature". "x:"
    // also becomes "x".
    int index = pathWithLineNumber.length() - 1;

    while (index >= 0 && Character.isDigit(pathWithLineNumber.charAt(index))) {
      index--;
    }
    // Requiring index > 0 keeps ":5" unchanged, and an all-digit string ends at -1 and is also
    // returned as is.
    if (index > 0 && pathWithLineNumber.charAt(index) == ':') {
      return pathWithLineNumber.substring(0, index);
    }

    return pathWithLineNumber;
  }
}
