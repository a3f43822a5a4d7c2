package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.module.Module;

/**
 * A Cucumber run configuration as the producers set it up: its Cucumber settings, its module and its name.
 */
public interface BaseCucumberRunConfiguration extends CucumberRunConfigurationParams, RunConfiguration {
  void setModule(Module module);

  @Override
  void setName(String name);
}
