// Stand-in for the Gherkin plug-in's AbstractStepDefinitionCreator.
package org.jetbrains.plugins.cucumber;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractStepDefinitionCreator implements StepDefinitionCreator {
  /** Ends the live templates still running in the file; the stand-in runs templates to the end at once, so none is left. */
  public static void closeActiveTemplateBuilders(@NotNull PsiFile file) {
  }
}
