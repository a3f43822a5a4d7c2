// Stand-in for the Gherkin plug-in's CucumberStepHelper: step definitions looked up over all extensions.
package org.jetbrains.plugins.cucumber.steps;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.CucumberUtil;

import java.util.ArrayList;
import java.util.List;

public final class CucumberStepHelper {
  private CucumberStepHelper() {
  }

  /** The definitions of the module whose regexp is exactly the given pattern. */
  @NotNull
  public static List<AbstractStepDefinition> findStepDefinitionsByPattern(@NotNull String pattern, @NotNull Module module) {
    List<AbstractStepDefinition> result = new ArrayList<>();
    for (AbstractStepDefinition definition : loadStepsFor(null, module)) {
      if (pattern.equals(definition.getCucumberRegex())) result.add(definition);
    }
    return result;
  }

  /** The definitions of the module whose regexp matches the step name. */
  @NotNull
  public static List<AbstractStepDefinition> findStepDefinitions(@NotNull String stepName, @Nullable PsiFile featureFile, @NotNull Module module) {
    List<AbstractStepDefinition> result = new ArrayList<>();
    for (AbstractStepDefinition definition : loadStepsFor(featureFile, module)) {
      if (definition.matches(stepName)) result.add(definition);
    }
    return result;
  }

  @NotNull
  private static List<AbstractStepDefinition> loadStepsFor(@Nullable PsiFile featureFile, @NotNull Module module) {
    List<AbstractStepDefinition> result = new ArrayList<>();
    for (AbstractCucumberExtension extension : AbstractCucumberExtension.getExtensions()) {
      result.addAll(CucumberUtil.loadFrameworkSteps(extension, featureFile, module));
    }
    return result;
  }
}
