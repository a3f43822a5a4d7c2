package org.jetbrains.plugins.ruby.ruby.run.configuration;

/**
 * The paths of a Ruby test run configuration: the folder (with the file mask) or the script it runs.
 */
public interface AbstractRubyTestsRunConfigurationWithTestPathParams extends AbstractRubyTestsRunConfigurationParams {
  String getTestsFolderPath();

  void setTestsFolderPath(String path);

  String getTestScriptPath();

  void setTestScriptPath(String path);

  String getTestFileMask();

  void setTestFileMask(String testFileMask);
}
