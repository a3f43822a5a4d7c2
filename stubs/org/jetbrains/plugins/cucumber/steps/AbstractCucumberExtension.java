// Stand-in for the Gherkin plug-in's step-definition extension: what a language part implements (registered in
// plugin.xml as `org.jetbrains.plugins.cucumber.stepDefinitionExtension`) to give its step definitions.
package org.jetbrains.plugins.cucumber.steps;

import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.BDDFrameworkType;
import org.jetbrains.plugins.cucumber.StepDefinitionCreator;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;

import java.util.Collection;
import java.util.List;

/**
 * Base class that each language part extends to supply its step files, framework type, definition
 * creator and loaded definitions; getExtensions fetches the implementations registered under
 * EP_NAME.
 */
public abstract class AbstractCucumberExtension {
  public static final String EP_NAME = "org.jetbrains.plugins.cucumber.stepDefinitionExtension";

  @NotNull
  public static List<AbstractCucumberExtension> getExtensions() {
    return PluginRegistry.getInstance().getExtensions(EP_NAME);
  }

  public abstract boolean isStepLikeFile(@NotNull PsiElement child, @NotNull PsiElement parent);

  public abstract boolean isWritableStepLikeFile(@NotNull PsiElement child, @NotNull PsiElement parent);

  @NotNull
  public abstract BDDFrameworkType getStepFileType();

  @NotNull
  public abstract StepDefinitionCreator getStepDefinitionCreator();

  /** The step name an element calls: for a Gherkin step its text. */
  @Nullable
  public String getStepName(@NotNull PsiElement step) {
    return step instanceof GherkinStep ? ((GherkinStep)step).getName() : null;
  }

  public abstract List<AbstractStepDefinition> loadStepsFor(@Nullable PsiFile featureFile, @NotNull Module module);

  public abstract Collection<? extends PsiFile> getStepDefinitionContainers(@NotNull GherkinFile file);

  public boolean isGherkin6Supported(@NotNull Module module) {
    return false;
  }
}
