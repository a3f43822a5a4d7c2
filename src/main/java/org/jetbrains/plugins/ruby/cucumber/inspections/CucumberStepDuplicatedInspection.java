/*
 * Registers an inspection, enabled by default with error severity, that flags step definitions
 * defined more than once. The detection itself is done by the visitor built for each file.
 */
package org.jetbrains.plugins.ruby.cucumber.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public final class CucumberStepDuplicatedInspection extends LocalInspectionTool {
  @NotNull
  @Override
  public String getShortName() {
    return "CucumberDuplicatedStep";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new CucumberStepDuplicatedVisitor(holder);
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    // Duplicates default to error, unlike the parameter-count inspection, which keeps the default
    // level.
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }
}
