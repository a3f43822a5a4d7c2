// Stand-in for the Gherkin plug-in's GherkinStep: a step line, with its doc string or table.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface GherkinStep extends GherkinPsiElement {
  @NotNull PsiElement getKeyword();

  /** The text after the keyword, e.g. "I have 5 cukes" (in an outline, with its `<placeholders>`). */
  @NotNull String getName();

  /** The names to match: the name itself, or in a Scenario Outline one per Examples row with the values put in. */
  @NotNull List<String> getSubstitutedNameList();

  @Nullable GherkinPystring getPystring();

  @Nullable GherkinTable getTable();

  @Nullable GherkinStepsHolder getStepHolder();
}
