// Stand-in for the Gherkin plug-in's GherkinFeature: `Feature: name` with its scenarios.
package org.jetbrains.plugins.cucumber.psi;

import org.jetbrains.annotations.NotNull;

public interface GherkinFeature extends GherkinPsiElement {
  @NotNull String getFeatureName();

  GherkinStepsHolder @NotNull [] getScenarios();
}
