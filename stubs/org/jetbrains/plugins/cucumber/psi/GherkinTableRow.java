// Stand-in for the Gherkin plug-in's GherkinTableRow: one `| a | b |` line.
package org.jetbrains.plugins.cucumber.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GherkinTableRow extends GherkinPsiElement {
  @NotNull List<GherkinTableCell> getPsiCells();
}
