/*
 * Holds the target of a Ruby test run (its kind, a tests folder with a file mask, or a script
 * path) and the runner gem's version, and saves them as options of the configuration's XML element
 * after the superclass's own settings. The setters normalize input: null becomes empty, the folder
 * path also goes through asSysIndependentPath, and the gem version is trimmed. readExternal
 * assigns the fields directly from the stored options. writeExternal and readExternal use the same
 * option names, so a configuration written out reads back to the same values.
 */
package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * A Ruby test run configuration over a folder (with a file mask) or a script: what to run and the runner gem's
 * version, kept in XML with the common settings.
 */
public abstract class AbstractTestRunConfigurationWithTestPath<T extends AbstractTestRunConfigurationWithTestPath<T>>
  extends AbstractRubyRunConfiguration<T> implements AbstractRubyTestsRunConfigurationWithTestPathParams, RGemRunnerBasedParams {
  /**
   * These defaults match what readExternal uses when TEST_TYPE is missing or empty. A fresh
   * configuration and one read from an element without that option therefore both run all tests in
   * the folder.
   */
  private TestType myTestType = TestType.ALL_IN_FOLDER;
  private String myTestsFolderPath = "";
  private String myTestScriptPath = "";
  private String myTestFileMask = "";
  private String myRunnerGemVersion = "";

  protected AbstractTestRunConfigurationWithTestPath(@NotNull Project project, @NotNull ConfigurationFactory factory) {
    super(project, factory);
  }

  @Override
  public TestType getTestType() {
    return myTestType;
  }

  @Override
  public void setTestType(@NotNull TestType testType) {
    myTestType = testType;
  }

  @Override
  public String getTestsFolderPath() {
    return myTestsFolderPath;
  }

  @Override
  public void setTestsFolderPath(String path) {
    myTestsFolderPath = asSysIndependentPath(path);
  }

  @Override
  public String getTestScriptPath() {
    return myTestScriptPath;
  }

  @Override
  public void setTestScriptPath(String path) {
    myTestScriptPath = StringUtil.notNullize(path);
  }

  @Override
  public String getTestFileMask() {
    return myTestFileMask;
  }

  @Override
  public void setTestFileMask(String testFileMask) {
    myTestFileMask = StringUtil.notNullize(testFileMask);
  }

  @Override
  public String getRunnerGemVersion() {
    return myRunnerGemVersion;
  }

  @Override
  public void setRunnerGemVersion(String gemVersion) {
    // Input with surrounding spaces is stored without them, and null becomes the empty string.
    myRunnerGemVersion = StringUtil.notNullize(gemVersion).trim();
  }

  @Override
  public void readExternal(@NotNull Element element) throws InvalidDataException {
    super.readExternal(element);
    String testType = readOption(element, "TEST_TYPE");
    // The stored value is the enum's name as written by writeExternal, so "TEST_METHOD" reads back
    // as TestType.TEST_METHOD. A name that is not one of the constants makes valueOf throw
    // IllegalArgumentException.
    myTestType = StringUtil.isEmpty(testType) ? TestType.ALL_IN_FOLDER : TestType.valueOf(testType);
    myTestsFolderPath = StringUtil.notNullize(readOption(element, "TESTS_FOLDER_PATH"));
    myTestScriptPath = StringUtil.notNullize(readOption(element, "TEST_SCRIPT_PATH"));
    myTestFileMask = StringUtil.notNullize(readOption(element, "TEST_FILE_MASK"));
    myRunnerGemVersion = StringUtil.notNullize(readOption(element, "RUNNER_GEM_VERSION"));
  }

  @Override
  public void writeExternal(@NotNull Element element) throws WriteExternalException {
    super.writeExternal(element);
    writeOption(element, "TEST_TYPE", myTestType.name());
    writeOption(element, "TESTS_FOLDER_PATH", myTestsFolderPath);
    writeOption(element, "TEST_SCRIPT_PATH", myTestScriptPath);
    writeOption(element, "TEST_FILE_MASK", myTestFileMask);
    writeOption(element, "RUNNER_GEM_VERSION", myRunnerGemVersion);
  }
}
