package org.jetbrains.plugins.ruby.ruby.run.configuration;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of a Ruby test run configuration that say what kind of test target it runs.
 */
public interface AbstractRubyTestsRunConfigurationParams {
  enum TestType {ALL_IN_FOLDER, TEST_SCRIPT, TEST_METHOD, CUSTOM_SET_OF_FILES}

  TestType getTestType();

  void setTestType(@NotNull TestType testType);
}
