/*
 * Lets each test framework contribute its rerun action: a caller can pick the provider whose
 * isOfFramework accepts the framework, then ask it for an action bound to the test console.
 */
package org.jetbrains.plugins.ruby.testing;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.ui.ComponentContainer;
import org.jetbrains.annotations.NotNull;

/**
 * Gives the rerun-failed-tests action of one test framework (extension rerunFailedTestsProvider).
 */
public interface RubyRerunFailedTestsProvider {
  ExtensionPointName<RubyRerunFailedTestsProvider> EP_NAME =
    ExtensionPointName.create("org.jetbrains.plugins.ruby.rerunFailedTestsProvider");

  boolean isOfFramework(@NotNull SupportedTestFramework framework);

  @NotNull RubyRerunFailedTestsAction createAction(@NotNull ComponentContainer console);
}
