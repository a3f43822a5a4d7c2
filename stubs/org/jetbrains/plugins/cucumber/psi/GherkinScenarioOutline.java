// Stand-in for the Gherkin plug-in's GherkinScenarioOutline: a Scenario Outline with its Examples.
package org.jetbrains.plugins.cucumber.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GherkinScenarioOutline extends GherkinStepsHolder {
  @NotNull List<GherkinExamplesBlock> getExamplesBlocks();
}
