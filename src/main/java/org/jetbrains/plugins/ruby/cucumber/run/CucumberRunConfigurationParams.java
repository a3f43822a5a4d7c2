/*
 * Declares the Cucumber-specific settings added on top of the inherited Ruby test-path and gem
 * runner params: tag and name filters, runner options, script paths, backtrace and verbose flags,
 * a custom runner with its path, and a preload server. The editor in this package implements it by
 * reading and writing its form widgets.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyTestsRunConfigurationWithTestPathParams;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RGemRunnerBasedParams;

public interface CucumberRunConfigurationParams extends AbstractRubyTestsRunConfigurationWithTestPathParams, RGemRunnerBasedParams {
  String getTagsFilters();
  void setTagsFilter(final String tagsFilter);

  //used as feature's element name
  String getFeatureElementNameFilter();
  void setFeatureElementNameFilter(final String namePart);
  
  String getRunnerOptions();
  void setRunnerOptions(final String runnerOptions);

  /**
   * Must not return null; an empty list stands for no selected scripts.
   */
  @NotNull List<String> getTestScriptsPaths();
  void setTestScriptsPaths(@NotNull final List<String> paths);

  boolean isBacktraceEnabled();
  void setBacktraceEnabled(final boolean isEnabled);

  boolean isVerboseEnabled();
  void setVerboseEnabled(final boolean isEnabled);

  boolean shouldUseCustomCucumberRunner();
  void setShouldUseCustomCucumberRunner(final boolean shouldUse);

  String getCustomCucumberRunnerPath();
  void setCustomCucumberRunnerPath(final String path);

  Project getProject();

  /**
   * Callers rely on a non-null server, so implementers must always report a selection.
   */
  @NotNull
  PreLoadUtil.PreLoadServer getPreloadServer();
  void setPreloadServer(@NotNull final PreLoadUtil.PreLoadServer server);
}
