/*
 * Holds the state shared by Ruby run configurations and maps it to and from XML: name, module,
 * working directory, interpreter options, alternative SDK choice and environment. Setters turn
 * null into an empty string, and the working directory into a trimmed, system-independent path.
 * Checking, the editor and the run state come from abstract methods the subclass supplies.
 * readExternal and writeExternal use matching option names, so an element that is written reads
 * back the same strings.
 */
package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.impl.statistics.FusCollectSettingChangesRunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base of the plug-in's Ruby run configurations: the module and SDK (or an alternative SDK), the working
 * directory, the interpreter options and the environment, their checks and their storage in XML. Subclasses
 * add their own settings, checks, editor and command line.
 */
public abstract class AbstractRubyRunConfiguration<T extends AbstractRubyRunConfiguration<T>>
  implements RunConfiguration, FusCollectSettingChangesRunConfiguration {
  /**
   * XML element and attribute names; readExternal and writeExternal must agree on them or saved
   * settings will not read back.
   */
  @NonNls private static final String OPTION = "option";
  @NonNls private static final String NAME = "name";
  @NonNls private static final String VALUE = "value";
  @NonNls private static final String ENVS = "envs";
  @NonNls private static final String ENV = "env";
  @NonNls private static final String MODULE = "module";

  private final Project myProject;
  private final ConfigurationFactory myFactory;
  /**
   * String settings start empty and the setters and readExternal keep them non-null, so their
   * getters never return null.
   */
  private String myName = "";
  private Module myModule;
  private String myWorkingDirectory = "";
  private String myRubyArgs = "";
  private boolean myUseAlternativeSdk = false;
  private String myAlternativeSdkName = "";
  /**
   * Insertion-ordered, so variables are written in the order they were set or read.
   */
  private final Map<String, String> myEnvs = new LinkedHashMap<>();
  /**
   * Null until registerLog is called.
   */
  private String myLogId;

  protected AbstractRubyRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory) {
    myProject = project;
    myFactory = factory;
  }

  /** The id of the run's log, as shown in the log tab. */
  protected void registerLog(@NotNull String logId) {
    myLogId = logId;
  }

  @Nullable
  public String getLogId() {
    return myLogId;
  }

  /** The name of the XML element the subclass's own settings are kept under. */
  protected abstract String getSerializationId();

  protected abstract void validateConfiguration() throws RuntimeConfigurationException;

  /** Checks the settings; the first problem found is thrown. */
  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // All checking is the subclass's validateConfiguration; no base-class check runs first.
    validateConfiguration();
  }

  @NotNull
  protected abstract SettingsEditor<T> createConfigurationEditor();

  @NotNull
  @Override
  public SettingsEditor<T> getConfigurationEditor() {
    // Each call builds a new editor through the subclass.
    return createConfigurationEditor();
  }

  protected abstract RubyAbstractCommandLineState createCommandLineState(@NotNull ExecutionEnvironment env);

  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) throws ExecutionException {
    // The executor is not passed on; the state depends only on the environment.
    return createCommandLineState(env);
  }

  protected abstract String getLogTitle();

  @NotNull
  protected abstract String getDefaultLogFileName();

  @NotNull
  protected static String asSysIndependentPath(@Nullable String path) {
    // Null becomes empty, the ends are trimmed and backslashes become forward slashes; for
    // example, "  C:\work\app " gives "C:/work/app".
    return FileUtil.toSystemIndependentName(StringUtil.notNullize(path).trim());
  }

  // the SDK

  /** The SDK the run uses: the alternative SDK when chosen, otherwise the module's. */
  @Nullable
  public Sdk getSdk() {
    // When the alternative SDK is chosen, the module's SDK is not used as a fallback: an
    // alternative that is not found gives null.
    if (shouldUseAlternativeSdk()) return getAlternativeSdk();
    return myModule == null ? null : ModuleRootManager.getInstance(myModule).getSdk();
  }

  /** The alternative SDK when it is chosen and known by name, else null. */
  @Nullable
  public Sdk getAlternativeSdk() {
    // Null when the alternative is not chosen or there is no module to look at.
    if (!shouldUseAlternativeSdk() || myModule == null) return null;
    Sdk sdk = ModuleRootManager.getInstance(myModule).getSdk();
    // Compared by name with the module's SDK only: a module SDK named "ruby-3.2" with the
    // alternative name "ruby-3.2" returns that SDK, and any other name returns null.
    return sdk != null && sdk.getName().equals(myAlternativeSdkName) ? sdk : null;
  }

  public boolean shouldUseAlternativeSdk() {
    return myUseAlternativeSdk;
  }

  public void setShouldUseAlternativeSdk(boolean useAlternativeSdk) {
    myUseAlternativeSdk = useAlternativeSdk;
  }

  @NotNull
  public String getAlternativeSdkName() {
    return myAlternativeSdkName;
  }

  public void setAlternativeSdkName(@Nullable String name) {
    // Null is stored as empty, so getAlternativeSdkName never returns null.
    myAlternativeSdkName = StringUtil.notNullize(name);
  }

  // the module, folder, interpreter options and environment

  @Nullable
  public Module getModule() {
    return myModule;
  }

  public void setModule(@Nullable Module module) {
    myModule = module;
  }

  @NotNull
  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  public void setWorkingDirectory(@Nullable String path) {
    myWorkingDirectory = asSysIndependentPath(path);
  }

  @NotNull
  public String getRubyArgs() {
    return myRubyArgs;
  }

  public void setRubyArgs(@Nullable String rubyArgs) {
    myRubyArgs = StringUtil.notNullize(rubyArgs);
  }

  @NotNull
  public Map<String, String> getEnvs() {
    // Returns a copy; changing it does not change the configuration, so use setEnvs instead.
    return new LinkedHashMap<>(myEnvs);
  }

  public void setEnvs(@NotNull Map<String, String> envs) {
    // Replaces the whole map rather than merging; the entries are copied, so later changes to the
    // caller's map are not seen.
    myEnvs.clear();
    myEnvs.putAll(envs);
  }

  /** Bundler's context (bundle exec) is not used when a preload server other than DRb starts the run. */
  public boolean isBundlerContextAllowed(@NotNull PreLoadUtil.PreLoadServer server, @Nullable Module module) {
    // The module argument is not used; the result is true only for no preload server or for DRb.
    return server == PreLoadUtil.PreLoadServer.None || server == PreLoadUtil.PreLoadServer.DRb;
  }

  /**
   * Whether the options hold the key as one of their words: the key itself, the key with "=value", or a short
   * key ("-f") with its value joined ("-fpretty").
   */
  public static boolean containsOptionKey(@Nullable String options, @NotNull String key) {
    // Null, empty or blank options never contain a key.
    if (StringUtil.isEmptyOrSpaces(options)) return false;
    // A short key is a dash and one non-dash character, such as "-f"; only a short key may have
    // its value joined to it.
    boolean shortKey = key.length() == 2 && key.charAt(0) == '-' && key.charAt(1) != '-';
    // Splits on runs of whitespace. Key "--format" matches "--format=doc"; short key "-I" matches
    // "-Ilib"; key "--req" does not match "--require", because it is neither equal nor followed by
    // "=".
    for (String word : options.trim().split("\\s+")) {
      if (word.equals(key) || word.startsWith(key + "=") || (shortKey && word.startsWith(key))) return true;
    }
    return false;
  }

  // the test console

  /** The framework whose runner reports to the test tree; null for a plain run. */
  @Nullable
  public SupportedTestFramework getTestFramework() {
    // Default with no framework, so createTestConsoleProperties returns null unless a subclass
    // overrides this.
    return null;
  }

  public boolean shouldAttachTestRunnerConsole() {
    return false;
  }

  @Nullable
  public SMTRunnerConsoleProperties createTestConsoleProperties(@NotNull Executor executor) {
    SupportedTestFramework framework = getTestFramework();
    return framework == null ? null : new SMTRunnerConsoleProperties(this, framework.getPresentableName(), executor);
  }

  @Override
  public void collectSettingChangesOnApply(@NotNull FusCollectSettingChangesRunConfiguration oldRunConfiguration) {
  }

  // identity

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  @NotNull
  @Override
  public ConfigurationType getType() {
    // The type always comes from the factory given at construction.
    return myFactory.getType();
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void setName(String name) {
    myName = StringUtil.notNullize(name);
  }

  // storage: <option name=".." value=".."/> children, the module by name, and <envs><env name value/></envs>

  @Override
  public void readExternal(@NotNull Element element) throws InvalidDataException {
    String name = element.getAttributeValue(NAME);
    // A missing name attribute keeps the current name.
    if (name != null) myName = name;
    // Missing options read as empty strings, and a missing USE_ALTERNATIVE_SDK parses as false.
    myWorkingDirectory = StringUtil.notNullize(readOption(element, "WORKING_DIR"));
    myRubyArgs = StringUtil.notNullize(readOption(element, "RUBY_ARGS"));
    myUseAlternativeSdk = Boolean.parseBoolean(readOption(element, "USE_ALTERNATIVE_SDK"));
    myAlternativeSdkName = StringUtil.notNullize(readOption(element, "ALTERNATIVE_SDK_NAME"));
    Element moduleElement = element.getChild(MODULE);
    // Cleared first, so a missing module element or a module that no longer exists leaves the
    // module null; if several modules share the name, the last one wins.
    myModule = null;
    if (moduleElement != null) {
      String moduleName = moduleElement.getAttributeValue(NAME);
      for (Module module : ModuleManager.getInstance(myProject).getModules()) {
        if (module.getName().equals(moduleName)) myModule = module;
      }
    }
    // The environment is replaced, not merged, and an env element without a value attribute gets
    // an empty value.
    myEnvs.clear();
    Element envs = element.getChild(ENVS);
    if (envs != null) {
      for (Object child : envs.getChildren(ENV)) {
        Element env = (Element)child;
        myEnvs.put(env.getAttributeValue(NAME), StringUtil.notNullize(env.getAttributeValue(VALUE)));
      }
    }
  }

  @Override
  public void writeExternal(@NotNull Element element) throws WriteExternalException {
    element.setAttribute(NAME, myName);
    element.setAttribute("type", getType().getId());
    writeOption(element, "WORKING_DIR", myWorkingDirectory);
    writeOption(element, "RUBY_ARGS", myRubyArgs);
    writeOption(element, "USE_ALTERNATIVE_SDK", String.valueOf(myUseAlternativeSdk));
    writeOption(element, "ALTERNATIVE_SDK_NAME", myAlternativeSdkName);
    // No module element is written when none is set, which readExternal reads back as null.
    if (myModule != null) element.addContent(new Element(MODULE).setAttribute(NAME, myModule.getName()));
    Element envs = new Element(ENVS);
    // Written in map order, so readExternal puts the entries back in the same order.
    myEnvs.forEach((key, value) -> envs.addContent(new Element(ENV).setAttribute(NAME, key).setAttribute(VALUE, value)));
    element.addContent(envs);
  }

  @Nullable
  public static String readOption(@NotNull Element element, @NotNull String name) {
    // The first option whose name matches wins; null when none matches, which callers turn into
    // empty or false.
    for (Object child : element.getChildren(OPTION)) {
      Element option = (Element)child;
      if (name.equals(option.getAttributeValue(NAME))) return option.getAttributeValue(VALUE);
    }
    return null;
  }

  public static void writeOption(@NotNull Element element, @NotNull String name, @Nullable String value) {
    // A null value is written as empty, so it reads back as an empty string, not null.
    element.addContent(new Element(OPTION).setAttribute(NAME, name).setAttribute(VALUE, StringUtil.notNullize(value)));
  }
}
