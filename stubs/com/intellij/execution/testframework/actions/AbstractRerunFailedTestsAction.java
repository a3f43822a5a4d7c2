// Stand-in for the host platform's AbstractRerunFailedTestsAction: runs again the failed tests of a model.
package com.intellij.execution.testframework.actions;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.Filter;
import com.intellij.execution.testframework.TestFrameworkRunningModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentContainer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRerunFailedTestsAction {
  private TestFrameworkRunningModel myModel;

  protected AbstractRerunFailedTestsAction(@NotNull ComponentContainer componentContainer) {
  }

  public void setModel(@Nullable TestFrameworkRunningModel model) {
    myModel = model;
  }

  @Nullable
  public TestFrameworkRunningModel getModel() {
    return myModel;
  }

  /** The tests of the model that the failures filter takes. */
  @NotNull
  @SuppressWarnings("unchecked")
  protected List<AbstractTestProxy> getFailedTests(@NotNull Project project) {
    List<AbstractTestProxy> result = new ArrayList<>();
    if (myModel == null) return result;
    Filter<AbstractTestProxy> filter = (Filter<AbstractTestProxy>)getFailuresFilter();
    for (AbstractTestProxy test : myModel.getRoot().getAllTests()) {
      if (filter.shouldAccept(test)) result.add(test);
    }
    return result;
  }

  @NotNull
  protected Filter<?> getFailuresFilter() {
    return new Filter<>() {
      @Override
      public boolean shouldAccept(AbstractTestProxy test) {
        return test.isDefect();
      }
    };
  }

  @Nullable
  protected abstract MyRunProfile getRunProfile(@NotNull ExecutionEnvironment environment);

  /** What pressing the action runs: the state of its run profile, or null when there is nothing to rerun (no profile or no failed test). */
  @Nullable
  public RunProfileState getStateToRerun(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    MyRunProfile profile = getRunProfile(environment);
    return profile == null || getFailedTests(environment.getProject()).isEmpty() ? null : profile.getState(executor, environment);
  }

  /** The run of the failed tests, made from the configuration that ran them. */
  public abstract static class MyRunProfile implements RunProfile {
    private final RunConfiguration myConfiguration;

    protected MyRunProfile(@NotNull RunConfiguration configuration) {
      myConfiguration = configuration;
    }

    @NotNull
    public RunConfiguration getPeer() {
      return myConfiguration;
    }

    @Override
    public String getName() {
      return myConfiguration.getName();
    }
  }
}
