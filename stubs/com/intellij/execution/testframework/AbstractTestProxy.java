// Stand-in for the host platform's AbstractTestProxy: a test or suite in a run's test tree.
package com.intellij.execution.testframework;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class AbstractTestProxy {
  @NotNull public abstract String getName();

  @NotNull public abstract List<? extends AbstractTestProxy> getChildren();

  @Nullable public abstract String getLocationUrl();

  public abstract boolean isDefect();

  /** This test and all below it, depth first. */
  @NotNull
  public List<AbstractTestProxy> getAllTests() {
    List<AbstractTestProxy> result = new java.util.ArrayList<>(List.of(this));
    for (AbstractTestProxy child : getChildren()) result.addAll(child.getAllTests());
    return result;
  }
}
