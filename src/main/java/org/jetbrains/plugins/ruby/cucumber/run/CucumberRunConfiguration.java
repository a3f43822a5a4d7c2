/*
 * Holds the settings of a Cucumber test run and checks them before launch: name and tag filters,
 * runner options, an optional custom runner script, a preload server and test script paths.
 * validateConfiguration runs a fixed chain of inspections and stops at the first
 * RuntimeConfigurationError: SDK, working directory, feature path, Rails support, then either the
 * custom runner script or the cucumber executable, and finally the gem version and preload server.
 * Persisting is split so the superclass reads or writes its part first and
 * CucumberRunConfigurationExternalizer handles the rest. Running goes through
 * CucumberRunCommandLineState. The runner options decide whether the test console is attached, and
 * that choice also decides whether the gem version is checked.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.impl.statistics.FusCollectSettingChangesRunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinFileType;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.gem.GemInfo;
import org.jetbrains.plugins.ruby.rails.facet.RailsFacetUtil;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil.PreLoadServer;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractTestRunConfigurationWithTestPath;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RubyAbstractCommandLineState;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RunConfigurationUtil;
import org.jetbrains.plugins.ruby.statistic.RubyRunConfigurationSettingChangesCollector;
import org.jetbrains.plugins.ruby.testing.PreloadedTestRunConfiguration;
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework;

public final class CucumberRunConfiguration
        extends AbstractTestRunConfigurationWithTestPath<CucumberRunConfiguration>
        implements BaseCucumberRunConfiguration, PreloadedTestRunConfiguration, FusCollectSettingChangesRunConfiguration {
  @NonNls public static final String DEFAULT_TESTS_SEARCH_MASK =
          "**/" + '*' + '.' + GherkinFileType.INSTANCE.getDefaultExtension();

  /**
   * The string settings start as "" and their setters pass values through notNullize, so the
   * getters for runner args and both filters never return null.
   */
  private String myRunnerArgs = "";
  private String myNamesFilter = "";
  private String myTagsFilter = "";
  private boolean myVerboseEnabled = false;
  private boolean myBacktraceEnabled = false;

  @NotNull
  private PreLoadServer myPreloadServer = PreLoadServer.None;
  private boolean myUseCustomCucumberRunner = false;
  private String myCustomCucumberRunnerPath = "";

  /**
   * Replaced on every set rather than modified in place. See setTestScriptsPaths and
   * getTestScriptsPaths for how callers are kept from sharing it.
   */
  @NotNull
  private List<String> myTestScriptsPaths = Collections.emptyList();

  public CucumberRunConfiguration(final Project project, final ConfigurationFactory factory) {
    super(project, factory);
    registerLog("RUBY_CUCUMBER");
  }

  @Override
  protected String getSerializationId() {
    return "CUCUMBER_RUN_CONFIG_SETTINGS_ID";
  }

  /**
   * inspectConfiguredCucumberSupport asserts that an SDK is present, so it stays after the SDK
   * inspection in this chain.
   */
  @Override
  protected void validateConfiguration() throws RuntimeConfigurationException {
    RunConfigurationUtil.inspectSDK(this);
    RunConfigurationUtil.inspectWorkingDirectory(false, this);
    BaseCucumberRunConfigurationUtil.inspectFeatureFileOrFolderPath(this);
    inspectConfiguredCucumberSupport();

    // Only one of the two runner checks runs. inspectCucumberExecutable also tests the flag
    // itself, so on its own it does nothing while a custom runner is selected.
    if (shouldUseCustomCucumberRunner()) {
      inspectCustomRunnerScript();
    } else {
      inspectCucumberExecutable();
    }

    inspectCucumberVersion();
    PreLoadUtil.checkPreloadServerSupportEnabled(myPreloadServer);
  }

  /**
   * Rejects three cases: a path that is blank after trimming, a path that resolves to nothing on
   * the local file system, and a path that is a directory. The first two share one message; the
   * directory message includes the path.
   */
  private void inspectCustomRunnerScript() throws RuntimeConfigurationException {
    String scriptPath = getCustomCucumberRunnerPath().trim();
    if (StringUtil.isEmpty(scriptPath)) {
      throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.custom.runner.not.exists"));
    }
    final VirtualFile script = LocalFileSystem.getInstance().findFileByPath(scriptPath);
    if (script == null || !script.exists()) {
      throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.custom.runner.not.exists"));
    }
    if (script.isDirectory()) {
      throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.script.is.dir", scriptPath));
    }
  }

  /**
   * Skipped when there is no SDK or the test console is off. With an alternative SDK, the latest
   * cucumber gem in that SDK must exist and be a supported version, unless a custom runner is
   * used. Without one, only the gem attached to the module is checked, and a module with no
   * attached gem passes.
   */
  private void inspectCucumberVersion() throws RuntimeConfigurationException {
    final Sdk sdk = getSdk();
    if (sdk == null) return;

    if (!isGUIRunnerEnabled()) return;

    if (shouldUseAlternativeSdk()) {
      if (!shouldUseCustomCucumberRunner()) {
        final GemInfo installedCucumberGem = CucumberUtil.findLatestCucumberGemIn(getModule(), sdk);
        if (installedCucumberGem == null) {
          throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.no.gem.in.sdk", sdk.getName()));
        }
        if (!CucumberUtil.checkIfVersionIsSupported(installedCucumberGem.getVersion())) {
          throw new RuntimeConfigurationError(
                  RBundle.message("cucumber.run.configuration.cucumber.gem.version.isnt.supported",
                          installedCucumberGem, CucumberUtil.getMinimalSupportedVersion(), sdk.getName()));
        }
      }
    } else {
      final Module module = getModule();
      if (module != null) {
        final GemInfo attachedCucumberGem = CucumberUtil.getAttachedCucumberGem(module);
        if (attachedCucumberGem != null) {
          final String attachedCucumberGemVersion = attachedCucumberGem.getVersion();
          if (!CucumberUtil.checkIfVersionIsSupported(attachedCucumberGemVersion)) {
            throw new RuntimeConfigurationError(
                    RBundle.message("cucumber.run.configuration.cucumber.gem.version.isnt.supported",
                            attachedCucumberGemVersion, CucumberUtil.getMinimalSupportedVersion(), sdk.getName()));
          }
        }
      }
    }
  }

  /**
   * Applies only to Rails modules: they must have cucumber Rails support enabled in the SDK. A
   * missing module or a non-Rails module passes.
   */
  private void inspectConfiguredCucumberSupport() throws RuntimeConfigurationException {
    final Module module = getModule();
    if (module == null) return;

    final Sdk sdk = getSdk();
    assert sdk != null;

    if (RailsFacetUtil.hasRailsSupport(module)) {
      if (!CucumberUtil.isCucumberRailsSupportProbablyEnabled(module, sdk)) {
        throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.cucumber.rails.support.isnt.attached"));
      }
    }
  }

  /**
   * A Rails module needs the cucumber script support installed, and the error tells the user to
   * run the "cucumber:install" generator. For other modules an executable path must be found. If
   * none is found, the error names the alternative SDK if one is set, otherwise the module's Ruby
   * SDK, otherwise a generic no-SDK message.
   */
  private void inspectCucumberExecutable() throws RuntimeConfigurationException {
    if (!shouldUseCustomCucumberRunner()) {
      final Module module = getModule();
      if (module != null && RailsFacetUtil.hasRailsSupport(module)) {
        if (!CucumberUtil.isCucumberScriptSupportInstalledInRailsProject(module)) {
          throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.no.rails.cucumber.scrip.error.run.generator",
                  "cucumber:install"));
        }
      } else {
        String cucumberExecutablePath = CucumberUtil.determinePreferredCucumberExecutablePath(module, getAlternativeSdk());
        // A path was found, so the executable check passes. The remaining lines only choose which
        // error to report.
        if (cucumberExecutablePath != null) return;
        Sdk resolved = getAlternativeSdk();
        if (resolved != null) {
          throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.no.gem.in.sdk", resolved.getName()));
        } else {
          if (module != null) {
            Sdk sdk = RModuleUtil.getInstance().findRubySdkForModule(module);
            if (sdk != null) {
              throw new RuntimeConfigurationError(RBundle.message("cucumber.run.configuration.test.no.gem.in.sdk", sdk.getName()));
            }
          }

          throw new RuntimeConfigurationError(RBundle.message("jdk.no.specified"));
        }
      }
    }
  }

  @NotNull
  @Override
  protected SettingsEditor<CucumberRunConfiguration> createConfigurationEditor() {
    return new CucumberRunConfigurationEditor(getProject(), this);
  }

  @Override
  protected RubyAbstractCommandLineState createCommandLineState(@NotNull final ExecutionEnvironment env) {
    return new CucumberRunCommandLineState(this, env);
  }

  @Override
  public void readExternal(@NotNull final Element element) throws InvalidDataException {
    super.readExternal(element);
    CucumberRunConfigurationExternalizer.getInstance().readExternal(this, element);
  }

  @Override
  public void writeExternal(@NotNull final Element element) throws WriteExternalException {
    super.writeExternal(element);
    CucumberRunConfigurationExternalizer.getInstance().writeExternal(this, element);
  }

  @Override
  public String getTagsFilters() {
    return myTagsFilter;
  }

  @Override
  public void setTagsFilter(final String tagsFilter) {
    myTagsFilter = StringUtil.notNullize(tagsFilter);
  }

  @Override
  public String getFeatureElementNameFilter() {
    return myNamesFilter;
  }

  @Override
  public void setFeatureElementNameFilter(final String nameFilter) {
    myNamesFilter = StringUtil.notNullize(nameFilter);
  }

  @Override
  public String getRunnerOptions() {
    return myRunnerArgs;
  }

  @Override
  public void setRunnerOptions(String specArgs) {
    myRunnerArgs = StringUtil.notNullize(specArgs);
  }

  @NotNull
  @Override
  public List<String> getTestScriptsPaths() {
    // Read-only view, so callers cannot change the stored list.
    return Collections.unmodifiableList(myTestScriptsPaths);
  }

  @Override
  public void setTestScriptsPaths(@NotNull List<String> paths) {
    // Copies the argument, so later changes to the caller's list do not reach this configuration.
    myTestScriptsPaths = new ArrayList<String>(paths);
  }

  @Override
  public boolean isBacktraceEnabled() {
    return myBacktraceEnabled;
  }

  @Override
  public void setBacktraceEnabled(final boolean enabled) {
    myBacktraceEnabled = enabled;
  }

  @Override
  public boolean isVerboseEnabled() {
    return myVerboseEnabled;
  }

  @Override
  public void setVerboseEnabled(final boolean isEnabled) {
    myVerboseEnabled = isEnabled;
  }

  @Override
  protected String getLogTitle() {
    return RBundle.message("cucumber.run.configuration.log.tab.name");
  }

  @NotNull
  @Override
  protected String getDefaultLogFileName() {
    return "cucumber.log";
  }

  @Override
  public String getCustomCucumberRunnerPath() {
    // Trims on read as well, so stored leading or trailing whitespace never reaches the validation
    // or launch code.
    return StringUtil.notNullize(myCustomCucumberRunnerPath).trim();
  }

  @Override
  public void setCustomCucumberRunnerPath(final String specsRunnerPath) {
    // Stored in system-independent form, so the same setting works across platforms.
    myCustomCucumberRunnerPath = asSysIndependentPath(specsRunnerPath);
  }

  @Override
  public void setShouldUseCustomCucumberRunner(final boolean useCustomRunner) {
    myUseCustomCucumberRunner = useCustomRunner;
  }

  @Override
  public boolean shouldUseCustomCucumberRunner() {
    return myUseCustomCucumberRunner;
  }

  @NotNull
  @Override
  public PreLoadServer getPreloadServer() {
    return myPreloadServer;
  }

  @Override
  public void setPreloadServer(@NotNull final PreLoadServer server) {
    myPreloadServer = server;
  }

  /**
   * Bundler context depends on both the chosen preload server and the current module.
   */
  public boolean isBundlerContextAllowed() {
    return isBundlerContextAllowed(getPreloadServer(), getModule());
  }

  @NotNull
  public SupportedTestFramework getTestFramework() {
    return SupportedTestFramework.CUCUMBER;
  }

  public boolean shouldAttachTestRunnerConsole() {
    return isGUIRunnerEnabled();
  }


  public boolean isGUIRunnerEnabled() {
    final String options = getRunnerOptions();
    return !containsOptionKey(options, "--format")
            && !containsOptionKey(options, "-f")
            && !containsOptionKey(options, "--drb");
  }

  @Nullable
  @Override
  public SMTRunnerConsoleProperties createTestConsoleProperties(@NotNull final Executor executor) {
    // Returning null means no test console properties are created for this run.
    return shouldAttachTestRunnerConsole()
            ? super.createTestConsoleProperties(executor)
            : null;
  }

  @NotNull
  protected String doGetActionName() {
    // The configuration's name is put into the "cucumber.run.configuration.prefix" message.
    return RBundle.message("cucumber.run.configuration.prefix", getName());
  }

  @Override
  public void collectSettingChangesOnApply(@NotNull FusCollectSettingChangesRunConfiguration oldRunConfiguration) {
    super.collectSettingChangesOnApply(oldRunConfiguration);
    // The exact class check makes the cast below safe. A different configuration class only gets
    // the superclass's change logging.
    if (this.getClass() == oldRunConfiguration.getClass()) {
      CucumberRunConfiguration oldCucumberConfiguration = (CucumberRunConfiguration)oldRunConfiguration;
      PreLoadServer newPreloadServerType = this.getPreloadServer();
      PreLoadServer oldPreloadServerType = oldCucumberConfiguration.getPreloadServer();
      // The preload server change is logged only when the value actually changed between the old
      // and new configuration.
      if (oldPreloadServerType != newPreloadServerType) {
        RubyRunConfigurationSettingChangesCollector.logPreloadServerChange(this.getType(), oldPreloadServerType, newPreloadServerType);
      }
    }
  }
}
