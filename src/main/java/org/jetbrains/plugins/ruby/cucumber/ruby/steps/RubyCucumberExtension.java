/*
 * Connects Ruby code to the Cucumber support: it decides which Ruby files count as step files and
 * which of them are editable, builds step definitions for a module from the indexed step calls,
 * and finds the files that hold the steps a feature file can use. getStepDefinitionContainers gets
 * its steps through loadFrameworkSteps, which reaches loadStepsFor and getAllStepDefinitions, then
 * keeps only files that pass isWritableStepLikeFile. Gherkin 6 support is decided from the version
 * of the project's cucumber gem.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby.steps;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.text.VersionComparatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.BDDFrameworkType;
import org.jetbrains.plugins.cucumber.StepDefinitionCreator;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.steps.AbstractCucumberExtension;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberCallData;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberCallIndex;
import org.jetbrains.plugins.ruby.gem.GemInfo;
import org.jetbrains.plugins.ruby.gem.util.RubyProjectGemSearchService;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

final class RubyCucumberExtension extends AbstractCucumberExtension {

  @Override
  public boolean isStepLikeFile(@NotNull PsiElement child, @NotNull PsiElement parent) {
    // Any Ruby file placed in a directory qualifies; its contents are not examined.
    return parent instanceof PsiDirectory && child instanceof RFile;
  }

  @Override
  public boolean isWritableStepLikeFile(@NotNull PsiElement child, @NotNull PsiElement parent) {
    if (!isStepLikeFile(child, parent)) return false;
    // Returns true at the first module whose scope, including tests and united with its content
    // roots, contains the file; a file reachable only as a library matches no module and gives
    // false.
    final Module[] modules = ModuleManager.getInstance(child.getProject()).getModules();
    for (Module module : modules) {
      final GlobalSearchScope moduleScope = module.getModuleScope(true);
      if (moduleScope.uniteWith(module.getModuleContentScope()) //All content roots( sourceRoot as well)
        .accept(child.getContainingFile().getVirtualFile())) return true;
    }
    return false;
  }

  @Override
  @NotNull
  public BDDFrameworkType getStepFileType() {
    return new BDDFrameworkType(RubyFileType.RUBY);
  }

  @NotNull
  @Override
  public StepDefinitionCreator getStepDefinitionCreator() {
    return new RubyStepDefinitionCreator();
  }

  @Override
  @Nullable
  public String getStepName(@NotNull PsiElement step) {
    // For the argument list of a step call, the name comes from the call's first argument; every
    // other element falls back to the base behaviour.
    if (step instanceof RListOfExpressions) {
      final RCall stepCall = CucumberUtil.getStepInvocation(step);
      if (stepCall == null) return null;
      // Assumes the step call has at least one argument.
      final PsiElement parameter = stepCall.getArguments().get(0);
      return CucumberUtil.getStepNameFromStepCall(parameter);
    } else {
      return super.getStepName(step);
    }
  }

  public static List<AbstractStepDefinition> getAllStepDefinitions(@NotNull final Module module) {
    // Dependencies and libraries are included here, so steps defined in gems are found too, unlike
    // the writable check above.
    final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, true).
      uniteWith(module.getModuleContentWithDependenciesScope());

    // Index access needs a read action; "step" is the key under which step calls are stored.
    Collection<RCall> cucumberCalls =
            ReadAction.compute(() -> RubyCucumberCallIndex.getInstance().getElements(module.getProject(), scope, "step"));
    List<AbstractStepDefinition> result = new ArrayList<>();
    for (RCall call : cucumberCalls) {
      final Object callData = call.getData();
      // Calls whose data is not RubyCucumberCallData are skipped rather than failing the whole
      // list.
      if (!(callData instanceof RubyCucumberCallData)) continue;
      
      AbstractStepDefinition stepDefinition;
      // Regex-based step calls become RubyStepDefinition; all other calls become
      // RubyStep3Definition.
      if (((RubyCucumberCallData)callData).isRegex()) {
        stepDefinition = new RubyStepDefinition(call);
      } else {
        stepDefinition = new RubyStep3Definition(call);
      }
      result.add(stepDefinition);
    }
    return result;
  }

  /**
   * The feature file is ignored, so every feature in a module gets the same full list.
   */
  public List<AbstractStepDefinition> loadStepsFor(@Nullable PsiFile featureFile, @NotNull final Module module) {
    return getAllStepDefinitions(module);
  }

  @Override
  public Collection<? extends PsiFile> getStepDefinitionContainers(@NotNull GherkinFile file) {

    final Module module = ModuleUtilCore.findModuleForPsiElement(file);
    // A feature file outside any module has no containers.
    if (module == null) {
      return Collections.emptySet();
    }

    final List<AbstractStepDefinition> stepDefs =
      org.jetbrains.plugins.cucumber.CucumberUtil.loadFrameworkSteps(this, file, module);

    Set<PsiFile> result = new HashSet<>();
    for (AbstractStepDefinition stepDef : stepDefs) {
      final PsiElement stepDefElement = stepDef.getElement();
      // Definitions without an element are skipped; the set keeps each file once even when it
      // defines several steps.
      if( stepDefElement != null ) {
        final PsiFile containingFile = stepDefElement.getContainingFile();
        if (isWritableStepLikeFile(containingFile, containingFile.getParent())) {
          result.add(containingFile);
        }
      }
    }

    return result;
  }

  @Override
  public boolean isGherkin6Supported(@NotNull Module module) {
    GemInfo cucumberGemInfo = RubyProjectGemSearchService.Companion.findGem(module, "cucumber");
    if (cucumberGemInfo != null) {
      String cucumber4 = "4.0.0.a";
      // compare returns zero or less when the gem's version is at or above "4.0.0.a": "4.2.0"
      // gives true and "3.1.2" gives false. Without a cucumber gem the answer is false.
      return VersionComparatorUtil.compare(cucumber4, cucumberGemInfo.getVersion()) <= 0;
    }
    return false;
  }

}
