// Stand-in for the Gherkin plug-in's GherkinExamplesBlock: `Examples:` and its table.
package org.jetbrains.plugins.cucumber.psi;

import org.jetbrains.annotations.Nullable;

public interface GherkinExamplesBlock extends GherkinPsiElement {
  @Nullable GherkinTable getTable();
}
