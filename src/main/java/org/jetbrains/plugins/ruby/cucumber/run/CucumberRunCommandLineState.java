/*
 * Builds the process command line for a Cucumber run configuration. createRunCommandLine starts
 * from the default Ruby command line and adds an -E encoding flag for MRI SDKs other than 1.8. It
 * sets the formatter environment when the GUI runner is on, picks the cucumber script, and may
 * place a Zeus or Spring executable in front of it. It then appends the runner script group with
 * the gem version and runner options. passRunnerOptions and configureTestFrameworkSupport are
 * static and work only from their arguments. passRunnerOptions appends targets chosen by test
 * type, then the formatter, name and tag filters, DRb, backtrace, verbose and free-form options,
 * in that order.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.ParamsGroup;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;
import org.jetbrains.plugins.ruby.rails.preload.spring.SpringUtil;
import org.jetbrains.plugins.ruby.rails.preload.zeus.ZeusUtil;
import org.jetbrains.plugins.ruby.ruby.run.RubyProcessHandler;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RubyCommandLineData;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;
import org.jetbrains.plugins.ruby.tasks.rake.runConfigurations.RakeRunConfigurationUtil;
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework;
import org.jetbrains.plugins.ruby.testing.testunit.runConfigurations.RAbstractTestsCommandLineState;

public class CucumberRunCommandLineState extends RAbstractTestsCommandLineState {
  @NonNls public static final String CUCUMBER_RUNNER_OPTIONS_NAME_FILTER_KEY = "--name";
  @NonNls public static final String CUCUMBER_RUNNER_OPTIONS_TAGS_FILTER_KEY = "--tags";
  @NonNls public static final String CUCUMBER_RUNNER_OPTIONS_EXPAND_KEY = "--expand";
  @NonNls public static final String CUCUMBER_FULL_BACKTRACE_KEY = "--backtrace";
  @NonNls public static final String CUCUMBER_VERBOSE_KEY = "--verbose";
  @NonNls public static final String CUCUMBER_DRB_KEY = "--drb";
  @NonNls public static final String CUCUMBER_RUNNER_OPTIONS_FORMAT_KEY = "--format";
  @NonNls public static final String CUCUMBER_RUNNER_OPTIONS_FORMAT_SHORT_KEY = "-f";
  /**
   * Formatter class passed after --format in GUI mode and also used as the default value of the
   * CUCUMBER_FORMAT environment variable.
   */
  @NonNls public static final String CUCUMBER_RUNNER_OPTIONS_FORMAT_CLASS = "Teamcity::Cucumber::Formatter";
  @NonNls public static final String CUCUMBER_RUNNER_OPTIONS_CUCUMBER_FORMAT = "CUCUMBER_FORMAT";
  @NonNls public static final String CUCUMBER_RUNNER_PARAMS_GROUP_ID = "ruby.tests.cucumber.runner";
  @NonNls private static final String EXTERNAL_ENCODING_PARAM = "-E";

  /**
   * Used with Iterables.any to detect an -E argument already on the command line.
   */
  private static final Predicate<String> IS_EXTERNAL_ENCODING_PARAM = input -> isExternalEncodingParam(input);

  public CucumberRunCommandLineState(final CucumberRunConfiguration configuration, final ExecutionEnvironment env) {
    super(configuration, env);
  }

  @Override
  public CucumberRunConfiguration getConfig() {
    return (CucumberRunConfiguration)super.getConfig();
  }

  @Override
  protected RubyCommandLineData createRunCommandLine() throws ExecutionException {
    final CucumberRunConfiguration config = getConfig();
    final String runnerId = getRunnerId();
    RubyCommandLineData data = createDefaultCommandLine(config, runnerId);
    final GeneralCommandLine commandLine = data.getCommandLine();
    final Map<String, String> envMap = commandLine.getEnvironment();
    final Sdk sdk = config.getSdk();
    // The encoding, preloader and path-conversion calls below all take the SDK as non-null.
    LOG.assertTrue(sdk != null);
    final Module module = config.getModule();


    // Runs before the script group is added and prepends, so -E sits ahead of the interpreter
    // arguments already in the default line.
    specifyExternalEncodingIfNeeded(commandLine, sdk);

    if (config.isGUIRunnerEnabled()) {
      // The formatter environment is set only when results go to the GUI test tree.
      configureTestFrameworkSupport(envMap, sdk, module);
    }

    String cucumberRunnerScriptPath = determineCucumberRunnerScriptPath(module);

    // determineCucumberRunnerScriptPath is declared nullable; this assertion records that a path
    // is expected here.
    assert cucumberRunnerScriptPath != null; // for any case

    // With Zeus, its executable becomes an argument before the script group and the script becomes
    // the bare command "cucumber"; if preloading is not allowed or no executable is found, the
    // resolved script path is kept.
    if (config.getPreloadServer() == PreLoadUtil.PreLoadServer.Zeus) {
      if (preLoaderAllowed()) {
        String zeusExecutable = ZeusUtil.getZeusExecutable(module, sdk);
        if (zeusExecutable != null) {
          commandLine.addParameter(RubySdkUtil.convertToRemote(sdk, module, zeusExecutable));
          cucumberRunnerScriptPath = "cucumber";
        }

      }
    }


    // Spring also requires explicit enabling for this runner id; because the preload server has a
    // single value, at most one of the Zeus and Spring branches applies.
    if (config.getPreloadServer() == PreLoadUtil.PreLoadServer.Spring) {
      if (isExplicitSpringEnabled(runnerId)) {
        if (preLoaderAllowed()) {
          String springExecutable = SpringUtil.getSpringExecutable(module, sdk);
          if (springExecutable != null) {
            commandLine.addParameter(RubySdkUtil.convertToRemote(sdk, module, springExecutable));
            cucumberRunnerScriptPath = "cucumber";
          }
        }
      }
    }

    // The group comes after any preloader executable, so the order is interpreter arguments,
    // optional preloader, script, then runner arguments.
    final ParamsGroup runnerParamsGroup = addExecutionScriptGroup(
      CUCUMBER_RUNNER_PARAMS_GROUP_ID, data, commandLine, cucumberRunnerScriptPath);

    String runnerVersion = config.getRunnerGemVersion();
    if (!StringUtil.isEmpty(runnerVersion)) {
      // The gem version argument is added only when a non-empty version is configured.
      runnerParamsGroup.addParameter(asGemVersionCmdlineArgument(runnerVersion));
    }

    passRunnerOptions(runnerParamsGroup, config, runnerId, config.isGUIRunnerEnabled(), sdk, module);

    return data;
  }


  /**
   * Adds -E only for MRI other than 1.8, and only when no argument starting with -E is present, so
   * an existing encoding argument is kept; a UTF-8 output encoding gives "-EUTF-8".
   */
  private static void specifyExternalEncodingIfNeeded(@NotNull final GeneralCommandLine commandLine, @NotNull final Sdk sdk) {
    if (RubySdkUtil.isMRISdk(sdk)) {
      if (!RubySdkUtil.isRuby18(sdk)) { // if not Ruby 1.8
        final ParametersList parameters = commandLine.getParametersList();
        if (!Iterables.any(parameters.getList(), IS_EXTERNAL_ENCODING_PARAM)) {
          parameters.prepend(EXTERNAL_ENCODING_PARAM + RubyProcessHandler.getOutputEncoding().name());
        }
      }
    }
  }

  /**
   * Appends every runner argument to the group, so the argument order follows the order of the
   * steps below.
   */
  public static void passRunnerOptions(@NotNull final ParamsGroup runnerParamsGroup,
                                       @NotNull final CucumberRunConfigurationParams config,
                                       @Nullable final String runnerId,
                                       boolean guiRunnerEnabled,
                                       @NotNull final Sdk sdk,
                                       @Nullable final Module module) {
    // What to execute
    switch (config.getTestType()) {
      case ALL_IN_FOLDER:
        runnerParamsGroup.addParameter(RubySdkUtil.convertToRemote(sdk, module, config.getTestsFolderPath()));
        break;

      // Each configured path is converted separately and becomes its own argument.
      case CUSTOM_SET_OF_FILES: {
        List<String> paths = config.getTestScriptsPaths();
        paths.stream()
                .map(it -> RubySdkUtil.convertToRemote(sdk, module, it))
                .forEach(runnerParamsGroup::addParameter);
      }
      break;

      case TEST_SCRIPT: {
        // The script path may hold several newline-separated paths, as the rerun action writes;
        // "a\nb" yields two arguments.
        for (String testScriptPath : StringUtil.split(config.getTestScriptPath(), "\n")) {
          runnerParamsGroup.addParameter(RubySdkUtil.convertToRemote(sdk, module, testScriptPath));
        }
      }
      break;
      case TEST_METHOD: {
        // A TEST_METHOD configuration makes command line construction fail.
        throw new UnsupportedOperationException("Not implemented");
      }
    }

    // GUI-related options
    if (guiRunnerEnabled) {
      // These three arguments are added in this fixed order.
      runnerParamsGroup.addParameter(CUCUMBER_RUNNER_OPTIONS_FORMAT_KEY);
      runnerParamsGroup.addParameter(CUCUMBER_RUNNER_OPTIONS_FORMAT_CLASS);
      runnerParamsGroup.addParameter(CUCUMBER_RUNNER_OPTIONS_EXPAND_KEY);
    }

    // apply filters
    addElementNameFilterOptions(config, runnerParamsGroup);

    final String tagsNameFilter = config.getTagsFilters();
    // The tags filter is passed unchanged as one argument after --tags.
    if (!StringUtil.isEmpty(tagsNameFilter)) {
      runnerParamsGroup.addParameter(CUCUMBER_RUNNER_OPTIONS_TAGS_FILTER_KEY);
      runnerParamsGroup.addParameter(tagsNameFilter);
    }

    // Server mode
    if (config.getPreloadServer() == PreLoadUtil.PreLoadServer.DRb) {
      // --drb is added only when DRb is the selected server and preloading is allowed for this
      // runner.
      if (preLoaderAllowed(runnerId)) {
        runnerParamsGroup.addParameter(CUCUMBER_DRB_KEY);
      }
    }

    // Whenever preloading is not allowed for this runner, debugging info is shown for whatever
    // preload server is configured.
    if (!preLoaderAllowed(runnerId)) {
      PreLoadUtil.showDebuggingInfo(config.getProject(), config.getPreloadServer());
    }

    if (config.isBacktraceEnabled()) {
      runnerParamsGroup.addParameter(CUCUMBER_FULL_BACKTRACE_KEY);
    }

    // The free-form Options field is appended last, after every flag above.
    if (config.isVerboseEnabled()) {
      runnerParamsGroup.addParameter(CUCUMBER_VERBOSE_KEY);
    }


    // Other options from the Options field
    addParams(runnerParamsGroup, config.getRunnerOptions());
  }

  public static void configureTestFrameworkSupport(@NotNull final Map<String, String> envMap,
                                                   @NotNull final Sdk sdk,
                                                   @Nullable final Module module) throws ExecutionException {
    // Framework support is configured first; CUCUMBER_FORMAT is then filled only if absent, so a
    // value already in the map is kept.
    RakeRunConfigurationUtil.configureTestFrameworksSupport(envMap, sdk, module, Collections.singletonList(SupportedTestFramework.CUCUMBER));
    if (!envMap.containsKey(CUCUMBER_RUNNER_OPTIONS_CUCUMBER_FORMAT)) {
      envMap.put(CUCUMBER_RUNNER_OPTIONS_CUCUMBER_FORMAT, CUCUMBER_RUNNER_OPTIONS_FORMAT_CLASS);
    }
  }

  private static void addElementNameFilterOptions(CucumberRunConfigurationParams config, ParamsGroup group) {
    final String elementNameFilter = config.getFeatureElementNameFilter();
    // A filter of only spaces is ignored; otherwise it is trimmed, so "  login " yields "--name"
    // and "login".
    if (!StringUtil.isEmptyOrSpaces(elementNameFilter)) {
      group.addParameter(CUCUMBER_RUNNER_OPTIONS_NAME_FILTER_KEY);
      group.addParameter(elementNameFilter.trim());
    }
  }

  @Nullable
  private String determineCucumberRunnerScriptPath(final Module module) {
    final CucumberRunConfiguration config = getConfig();
    String cucumberScriptPath;
    // A custom runner path is used as given; otherwise the preferred executable is resolved from
    // the module and the alternative SDK.
    if (config.shouldUseCustomCucumberRunner()) {
      cucumberScriptPath = config.getCustomCucumberRunnerPath();
    } else {
      cucumberScriptPath = CucumberUtil.determinePreferredCucumberExecutablePath(module, config.getAlternativeSdk());
    }
    return cucumberScriptPath;
  }

  private static boolean isExternalEncodingParam(final String input) {
    // Null is rejected; any argument beginning with -E matches, such as "-EUTF-8".
    return input != null && input.startsWith(EXTERNAL_ENCODING_PARAM);
  }
}
