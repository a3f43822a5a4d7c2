/*
 * Produces Cucumber run configurations from a code location in Ruby modules by overriding hooks of
 * the base producer. It decides applicability from the module alone, matches existing
 * configurations by class, creates new ones through the Cucumber type's factory, and hands each
 * created configuration to the Ruby run-configuration extensions.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.Location;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyRunConfiguration;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RubyRunConfigurationExtensionsManager;

public final class CucumberRunConfigurationProducer extends BaseCucumberRunConfigurationProducer {
    @Override
    protected boolean isApplicable(@NotNull PsiElement locationElement, @Nullable com.intellij.openapi.module.Module module) {
        // The location element is ignored, so any element inside a Ruby module qualifies.
        return isApplicable(module);
    }

    static boolean isApplicable(@Nullable com.intellij.openapi.module.Module module) {
        return RModuleUtil.getInstance().isRubyModule(module);
    }

    @Override
    protected boolean isSameRunConfigurationType(RunConfiguration configuration) {
        return configuration instanceof CucumberRunConfiguration;
    }

    @NotNull
    @Override
    public ConfigurationFactory getConfigurationFactory() {
        final ConfigurationType type = CucumberRunConfigurationType.getInstance();
        // Index 0 is the Cucumber factory because the type's constructor registers exactly one
        // factory.
        return type.getConfigurationFactories()[0];
    }

    @Override
    protected void applyExtensionsToConfiguration(Location location, RunConfiguration conf) {
        // The cast throws ClassCastException unless conf is an AbstractRubyRunConfiguration.
        RubyRunConfigurationExtensionsManager.getInstance().extendCreatedConfiguration((AbstractRubyRunConfiguration)conf, location);
    }
}
