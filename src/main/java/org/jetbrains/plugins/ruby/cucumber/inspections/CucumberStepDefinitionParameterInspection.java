/*
 * Registers an inspection, enabled by default, whose visitor checks that a step definition's block
 * parameters fit the capture groups in its regexp. The short name identifies it in settings and
 * suppressions.
 */
package org.jetbrains.plugins.ruby.cucumber.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public final class CucumberStepDefinitionParameterInspection extends LocalInspectionTool {
  @NotNull
  @Override
  public String getShortName() {
    return "CucumberStepDefinitionParameter";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new CucumberStepDefinitionParameterVisitor(holder);
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }
}
