/*
 * Rebuilds a Cucumber run so that only the failed tests run again. getRunProfile wraps the
 * finished run's configuration in a profile. That profile's getState takes a fresh test
 * configuration from the action and writes the failed tests' file paths into it, joined by
 * newlines. It then switches the configuration to the single-script test type before asking it for
 * its state. getFailuresFilter narrows the inherited failure filter to nodes whose first child is
 * a non-suite proxy, so each accepted node is a parent of test leaves.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.Filter;
import com.intellij.execution.testframework.TestFrameworkRunningModel;
import com.intellij.execution.testframework.actions.AbstractRerunFailedTestsAction;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.openapi.ui.ComponentContainer;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyRunConfiguration;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyTestsRunConfigurationParams;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractTestRunConfigurationWithTestPath;
import org.jetbrains.plugins.ruby.testing.RubyRerunFailedTestsAction;

public class CucumberRerunFailedTestsAction extends RubyRerunFailedTestsAction {
    public CucumberRerunFailedTestsAction(@NotNull ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    @Nullable
    protected AbstractRerunFailedTestsAction.MyRunProfile getRunProfile(@NotNull ExecutionEnvironment environment) {
        // Without a running model there is no finished configuration to reuse, so no profile is
        // returned.
        TestFrameworkRunningModel model = getModel();
        if (model == null) {
            return null;
        }
        // The cast requires the run's configuration to be an AbstractRubyRunConfiguration; any
        // other type throws ClassCastException.
        return new CucumberRerunTestProfile((AbstractRubyRunConfiguration) model.getProperties().getConfiguration());
    }

    @Override
    protected Filter<?> getFailuresFilter() {
        // A test is accepted only when it passes both the inherited failure filter and this
        // structural check.
        return super.getFailuresFilter().and(new Filter() {
            public boolean shouldAccept(AbstractTestProxy test) {
                // In case of Cucumber it's hard to determine whether test is Step or Scenario, so check the children. Step must not have children
                AbstractTestProxy firstChild = ContainerUtil.getFirstItem(test.getChildren());
                // A node with no children gets null from getFirstItem and is rejected, as is a
                // node whose first child is a suite; a node whose first child is a plain test is
                // accepted.
                if (firstChild instanceof SMTestProxy) {
                    return !((SMTestProxy) firstChild).isSuite();
                }
                return false;
            }
        });
    }

    @Override
    @NotNull
    protected ConfigurationType getConfigurationType() {
        return CucumberRunConfigurationType.getInstance();
    }

    private class CucumberRerunTestProfile extends RubyRunProfile {
        CucumberRerunTestProfile(@NotNull AbstractRubyRunConfiguration configuration) {
            super(configuration);
        }

        @Nullable
        @Override
        public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env)
                throws ExecutionException {
            // The outer action's new configuration is the one edited and run, not the
            // configuration held by this profile.
            AbstractTestRunConfigurationWithTestPath configuration = CucumberRerunFailedTestsAction.this.getNewTestRunConfiguration();
            if (configuration instanceof CucumberRunConfigurationParams) {
                final CucumberRunConfigurationParams cucumberRunConfigurationParams = (CucumberRunConfigurationParams) configuration;
                // Each failed test contributes one line, its location URL turned into a local
                // path; two failures give "pathA\npathB".
                String failedFilesPattern = CucumberRerunFailedTestsAction.this.getFailedTests(configuration.getProject())
                        .stream()
                        .map(test -> VfsUtilCore.urlToPath(test.getLocationUrl()))
                        .collect(Collectors.joining("\n"));
                cucumberRunConfigurationParams.setTestScriptPath(failedFilesPattern);
                // TEST_SCRIPT is the type whose script path is split on newlines into separate
                // arguments, so the failed list replaces any folder or file set.
                if (configuration.getTestType() != AbstractRubyTestsRunConfigurationParams.TestType.TEST_SCRIPT) {
                    // run only the failed files instead of the whole folder or set of files
                    configuration.setTestType(AbstractRubyTestsRunConfigurationParams.TestType.TEST_SCRIPT);
                }
            }

            // A configuration that is not CucumberRunConfigurationParams is run unchanged.
            return configuration.getState(executor, env);
        }
    }
}
