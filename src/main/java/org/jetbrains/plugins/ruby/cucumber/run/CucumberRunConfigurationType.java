/*
 * Defines the Cucumber run configuration type: its id, localized name and description, a lazily
 * loaded icon and one factory that builds CucumberRunConfiguration objects. Template defaults are
 * set in two steps, Ruby ones first and then Cucumber ones. Being DumbAware, the type stays usable
 * while indexes are being built.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.NotNullLazyValue;

import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.cucumber.RubyCucumberIcons;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyRunConfiguration;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RubyRunConfigurationFactoryBase;

public final class CucumberRunConfigurationType extends ConfigurationTypeBase implements DumbAware {
    /**
     * Passed to the base type as its id, so it must stay unique among configuration types.
     */
    private static final String ID = "CucumberRunConfigurationType";

    public CucumberRunConfigurationType() {
        super(ID, RBundle.message("cucumber.run.configuration.type.name"), RBundle.message("cucumber.run.configuration.type.description"),
        NotNullLazyValue.createValue(() -> RubyCucumberIcons.CucumberRuby));
        // The lambda makes a new configuration for each project and factory pair that asks for
        // one.
        addFactory(new RubyRunConfigurationFactoryBase(this, (project, factory) -> {
            return new CucumberRunConfiguration(project, factory);
        }, "Cucumber"){
            @Override
            protected void initTemplateDefaultParams(AbstractRubyRunConfiguration configuration) {
                // Calling super first lets the Cucumber defaults below override the generic Ruby
                // template values.
                super.initTemplateDefaultParams(configuration);
                // The cast holds because this factory only creates CucumberRunConfiguration
                // instances.
                BaseCucumberRunConfigurationUtil.initConfigurationTemplateDefaultSettings(
                                                            (CucumberRunConfiguration)configuration);
            }
        });
    }

    public String getHelpTopic() {
        return "reference.dialogs.rundebug.CucumberRunConfigurationType";
    }

    public static ConfigurationType getInstance() {
        // Returns the registered instance, so callers share the one that owns the factory.
        return ConfigurationTypeUtil.findConfigurationType(CucumberRunConfigurationType.class);
    }
}
