// Stand-in for the Gherkin plug-in's GherkinScenario: a Scenario or a Background.
package org.jetbrains.plugins.cucumber.psi;

public interface GherkinScenario extends GherkinStepsHolder {
  boolean isBackground();
}
