// Stand-in for the Gherkin plug-in's CucumberStepReference: from a Gherkin step to the step definitions its
// text (or, in a Scenario Outline, any of its Examples substitutions) matches.
package org.jetbrains.plugins.cucumber.steps.reference;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;
import org.jetbrains.plugins.cucumber.steps.CucumberStepHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Links a Gherkin step to the step definitions matching each of its substituted names, looked up
 * through CucumberStepHelper, skipping definitions whose element was already collected; resolve
 * returns the first definition's element, and isReferenceTo also accepts that element's parent.
 */
public class CucumberStepReference implements PsiReference {
  private final GherkinStep myStep;
  private final TextRange myRange;

  public CucumberStepReference(@NotNull GherkinStep step, @NotNull TextRange range) {
    myStep = step;
    myRange = range;
  }

  @NotNull
  public List<AbstractStepDefinition> resolveToDefinitions() {
    List<AbstractStepDefinition> result = new ArrayList<>();
    Module module = ModuleUtilCore.findModuleForPsiElement(myStep);
    if (module == null) return result;
    for (String name : myStep.getSubstitutedNameList()) {
      for (AbstractStepDefinition definition : CucumberStepHelper.findStepDefinitions(name, myStep.getContainingFile(), module)) {
        if (result.stream().noneMatch(d -> d.getElement() == definition.getElement())) result.add(definition);
      }
    }
    return result;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myStep;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    List<AbstractStepDefinition> definitions = resolveToDefinitions();
    return definitions.isEmpty() ? null : definitions.get(0).getElement();
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myStep.getName();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("steps are not renamed here");
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("steps are not bound here");
  }

  /** True for a definition's element and for the block call around it. */
  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (AbstractStepDefinition definition : resolveToDefinitions()) {
      PsiElement target = definition.getElement();
      if (target != null && (target == element || target.getParent() == element)) return true;
    }
    return false;
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
