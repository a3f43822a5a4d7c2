/*
 * Connects Cucumber to the Ruby rerun-failed-tests mechanism. The provider claims only the
 * CUCUMBER framework and builds a CucumberRerunFailedTestsAction bound to the given console.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.openapi.ui.ComponentContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.testing.RubyRerunFailedTestsAction;
import org.jetbrains.plugins.ruby.testing.RubyRerunFailedTestsProvider;
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework;

final class CucumberRerunFailedTestsProvider implements RubyRerunFailedTestsProvider {
    @Override
    public boolean isOfFramework(@NotNull SupportedTestFramework framework) {
        // Calling equals on the constant means a framework that is not CUCUMBER simply yields
        // false.
        return SupportedTestFramework.CUCUMBER.equals(framework);
    }

    @NotNull
    @Override
    public RubyRerunFailedTestsAction createAction(@NotNull ComponentContainer console) {
        return new CucumberRerunFailedTestsAction(console);
    }
}
