// Stand-in for the Gherkin plug-in's StepDefinitionCreator: writes a new step definition for an undefined step.
package org.jetbrains.plugins.cucumber;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;

public interface StepDefinitionCreator {
  @NotNull PsiFile createStepDefinitionContainer(@NotNull PsiDirectory dir, @NotNull String name);

  boolean createStepDefinition(@NotNull GherkinStep step, @NotNull PsiFile file, boolean withTemplate);

  @NotNull String getDefaultStepFileName(@NotNull GherkinStep step);
}
