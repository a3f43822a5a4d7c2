// Stand-in for the Gherkin plug-in's GherkinStepsHolder: a Background, Scenario or Scenario Outline.
package org.jetbrains.plugins.cucumber.psi;

import org.jetbrains.annotations.NotNull;

public interface GherkinStepsHolder extends GherkinPsiElement {
  @NotNull String getScenarioName();

  @NotNull String getScenarioKeyword();

  GherkinStep @NotNull [] getSteps();
}
