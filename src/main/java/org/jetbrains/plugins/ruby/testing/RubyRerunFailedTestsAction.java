/*
 * Builds the rerun of failed tests from the test tree's model. getRunProfile wraps the
 * configuration that ran, and getNewTestRunConfiguration gives a subclass a fresh copy to narrow
 * to the failed tests. The copy is made by the original's factory and filled by writing the
 * original's settings to a JDOM element and reading them back, so narrowing the copy does not
 * touch the object that ran.
 */
package org.jetbrains.plugins.ruby.testing;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.TestFrameworkRunningModel;
import com.intellij.execution.testframework.actions.AbstractRerunFailedTestsAction;
import com.intellij.openapi.ui.ComponentContainer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyRunConfiguration;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractTestRunConfigurationWithTestPath;

/**
 * Reruns the failed tests of a Ruby test run. The framework's subclass narrows the new configuration, a copy
 * of the one that ran, to the failed tests.
 */
public abstract class RubyRerunFailedTestsAction extends AbstractRerunFailedTestsAction {
  protected RubyRerunFailedTestsAction(@NotNull ComponentContainer componentContainer) {
    super(componentContainer);
  }

  @NotNull
  protected abstract ConfigurationType getConfigurationType();

  /** A copy of the configuration that ran, made by its factory and filled from its stored settings. */
  @Nullable
  protected AbstractTestRunConfigurationWithTestPath getNewTestRunConfiguration() {
    TestFrameworkRunningModel model = getModel();
    // With no model yet, or a configuration without a test path, there is nothing to copy;
    // otherwise the pattern variable binds the configuration that ran.
    if (model == null || !(model.getProperties().getConfiguration() instanceof AbstractTestRunConfigurationWithTestPath<?> original)) {
      return null;
    }
    // Only a configuration of this action's own type is copied, compared by type id, so one
    // framework's action never copies another framework's run.
    if (!original.getType().getId().equals(getConfigurationType().getId())) return null;
    AbstractTestRunConfigurationWithTestPath<?> copy =
      (AbstractTestRunConfigurationWithTestPath<?>)original.getFactory().createTemplateConfiguration(original.getProject());
    // The write-then-read round trip carries every stored setting into the template. A failure on
    // either side gives null instead of a half-filled copy.
    try {
      Element element = new Element("configuration");
      original.writeExternal(element);
      copy.readExternal(element);
    }
    catch (WriteExternalException | InvalidDataException e) {
      return null;
    }
    // The module is set from the original after the read, so the copy runs in the same module
    // whatever the stored settings held.
    copy.setModule(original.getModule());
    return copy;
  }

  @Nullable
  @Override
  protected MyRunProfile getRunProfile(@NotNull ExecutionEnvironment environment) {
    TestFrameworkRunningModel model = getModel();
    if (model == null) return null;
    // Precondition: the configuration that ran is an AbstractRubyRunConfiguration; any other kind
    // fails this cast.
    return new RubyRunProfile((AbstractRubyRunConfiguration<?>)model.getProperties().getConfiguration());
  }

  /** The run of the failed tests; by default the configuration that ran. */
  public class RubyRunProfile extends MyRunProfile {
    public RubyRunProfile(@NotNull AbstractRubyRunConfiguration<?> configuration) {
      super(configuration);
    }

    @Nullable
    @Override
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) throws ExecutionException {
      // Delegates to the wrapped configuration's own state, so unless a subclass changes it, the
      // rerun starts the same command line as the first run.
      return getPeer().getState(executor, env);
    }
  }
}
