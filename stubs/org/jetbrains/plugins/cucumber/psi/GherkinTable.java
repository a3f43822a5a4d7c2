// Stand-in for the Gherkin plug-in's GherkinTable: a table under a step or in Examples.
package org.jetbrains.plugins.cucumber.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface GherkinTable extends GherkinPsiElement {
  @Nullable GherkinTableRow getHeaderRow();

  @NotNull List<GherkinTableRow> getDataRows();
}
