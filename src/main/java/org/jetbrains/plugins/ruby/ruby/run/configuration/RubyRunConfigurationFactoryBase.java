/*
 * A configuration factory built from a creator function and an id. createTemplateConfiguration
 * calls the creator with the project and this factory. For Ruby run configurations only, it then
 * applies initTemplateDefaultParams, which does nothing unless a subclass overrides it.
 */
package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.function.BiFunction;

/**
 * The factory of a Ruby run configuration type: makes a configuration and gives it the template's defaults.
 */
public class RubyRunConfigurationFactoryBase extends ConfigurationFactory {
  /**
   * Called once per template. It receives this factory, so the configuration can refer back to the
   * factory that made it.
   */
  private final BiFunction<Project, ConfigurationFactory, RunConfiguration> myCreator;
  private final String myId;

  public RubyRunConfigurationFactoryBase(@NotNull ConfigurationType type,
                                         @NotNull BiFunction<Project, ConfigurationFactory, RunConfiguration> creator,
                                         @NotNull String id) {
    super(type);
    myCreator = creator;
    myId = id;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  @Override
  public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
    RunConfiguration configuration = myCreator.apply(project, this);
    // Configurations of other classes are returned as created, without the defaults hook.
    if (configuration instanceof AbstractRubyRunConfiguration<?> rubyConfiguration) initTemplateDefaultParams(rubyConfiguration);
    return configuration;
  }

  /** The settings every new configuration of the type starts with. */
  protected void initTemplateDefaultParams(AbstractRubyRunConfiguration configuration) {
  }
}
