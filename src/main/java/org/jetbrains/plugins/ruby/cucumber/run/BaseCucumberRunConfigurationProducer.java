/*
 * Creates and recognises Cucumber run configurations for one or more selected .feature files, or
 * for a scenario inside one. setupConfigurationFromContext collects the feature files: the
 * selected files filtered to the Gherkin type, or else the file at the caret. It then fills in the
 * module, name, working directory, the CUSTOM_SET_OF_FILES test type, the script paths and an
 * optional anchored scenario filter. isConfigurationFromContext derives the same file set and
 * scenario name and compares them with an existing configuration. Both refuse when the selection
 * is exactly one directory. Subclasses supply the type check, the applicability test and the
 * extension hook.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.Location;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinFileType;
import org.jetbrains.plugins.cucumber.psi.GherkinPsiUtil;
import org.jetbrains.plugins.cucumber.psi.GherkinScenario;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;
import org.jetbrains.plugins.cucumber.psi.impl.GherkinFileImpl;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyTestsRunConfigurationParams;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RunConfigurationUtil;
import org.jetbrains.plugins.ruby.ruby.sdk.jruby.JRubySdkUtil;
import org.jetbrains.plugins.ruby.testing.RubyTestFrameworksUtil;

/**
 * Run configuration producer for run configuration from the context of ".feature" files or particular scenario inside it
 *
 * @see BaseAllFeaturesInFolderRunConfProducer
 */
public abstract class BaseCucumberRunConfigurationProducer extends LazyRunConfigurationProducer<BaseCucumberRunConfiguration> {

  private static final Logger LOG = Logger.getInstance(BaseCucumberRunConfigurationProducer.class);

  /**
   * Used only when matching an existing configuration, never when creating one.
   */
  protected abstract boolean isSameRunConfigurationType(RunConfiguration configuration);

  protected abstract void applyExtensionsToConfiguration(Location location, RunConfiguration configuration);

  /**
   * The module may be null; setup checks the null module itself only after this call.
   */
  protected abstract boolean isApplicable(@NotNull PsiElement element, @Nullable Module module);

  @Override
  public boolean isConfigurationFromContext(@NotNull BaseCucumberRunConfiguration configuration, @NotNull ConfigurationContext context) {
    final Location location = context.getLocation();

    if (location == null) {
      LOG.debug("No location in context");
      return false;
    }

    final PsiElement locationElement = location.getPsiElement();
    // Matching takes the module from the context, while setup finds it from the location element.
    if (!isApplicable(locationElement, context.getModule())) {
      LOG.debug("Location element is not applicable. Element: ", locationElement, "; module: ", context.getModule());
      return false;
    }

    final PsiElement[] psiArray = RubyTestFrameworksUtil.getPsiElementArray(context.getDataContext());
    if (psiArray.length == 1 && psiArray[0] instanceof PsiDirectory) {
      //命令は，ディレクトリひとつを選択されている場合は Cucumber コンフィグレーションを選択しない
      LOG.debug("Psi directory in the context: ", psiArray[0]);
      return false;
    }

    // Turning the files into a set of paths makes the comparison below ignore order and
    // duplicates.
    final Set<String> featureFilesPaths = ContainerUtil.map2Set(
        getFeatureFiles(context, location),
        VirtualFile::getPath
    );
    if (featureFilesPaths.isEmpty()) {
      LOG.debug("No features files path");
      return false;
    }

    // After this type check, only configurations of type CUSTOM_SET_OF_FILES can match, which is
    // the type setup writes.
    if (!isSameRunConfigurationType(configuration)) {
      LOG.debug("Same run configuration type with ", configuration);
      return false;
    }

    // コンフィグレーションの種別の確認
    if (configuration.getTestType() != AbstractRubyTestsRunConfigurationParams.TestType.CUSTOM_SET_OF_FILES) {
      LOG.debug("Wrong test type: ", configuration.getTestType());
      return false;
    }

    // ファイル名の確認
    final Set<String> paths = new HashSet<String>(configuration.getTestScriptsPaths());
    // Example: a configuration holding a.feature and b.feature matches a selection of b then a,
    // but not a selection of a alone.
    if (!paths.equals(featureFilesPaths)) {
      LOG.debug("Paths mismatch. paths: ", paths, "; featureFilesPaths: ", featureFilesPaths);
      return false;
    }

    // テキストフィルターの確認
    final String candidateFeatureElemFilter = configuration.getFeatureElementNameFilter();
    // notNullize turns a missing scenario name into an empty string before the comparison.
    final String filter = StringUtil.notNullize(CucumberUtil.determineCurrentScenarioName(locationElement));

    // The stored filter must match exactly, so a changed scenario name stops an existing
    // configuration from being reused.
    return candidateFeatureElemFilter.equals(filter);
  }

  @Override
  public boolean setupConfigurationFromContext(@NotNull BaseCucumberRunConfiguration configuration,
                                               @NotNull ConfigurationContext context,
                                               @NotNull Ref sourceElement) {
    final Location location = context.getLocation();

    if (location == null) {
      return false;
    }

    final PsiElement locationElement = location.getPsiElement();
    // The module is found from the element, not from the context, and may be null.
    final Module module = ModuleUtilCore.findModuleForPsiElement(locationElement);

    if (!isApplicable(locationElement, module)) {
      return false;
    }

    final PsiElement[] psiArray = RubyTestFrameworksUtil.getPsiElementArray(context.getDataContext());
    if (psiArray.length == 1 && psiArray[0] instanceof PsiDirectory) {
      // 命令は，ディレクトリひとつを選択されている場合は Cucumber コンフィグレーションを選択しない
      return false;
    }

    final Project project = location.getProject();
    final List<VirtualFile> featureFiles = getFeatureFiles(context, location);

    if (featureFiles.isEmpty()) {
      return false;
    }
    // Checked after the file lookup because isApplicable accepts a null module.
    if (module == null) {
      return false;
    }

    configuration.setModule(module);

    // Non-strict lookup, so the element may itself be the steps holder. A Background is treated as
    // no scenario: the whole file keeps its default name and gets no filter. Example: a caret
    // inside "Scenario: Login" gives the name "Scenario: Login" and the filter text "Login".
    final GherkinStepsHolder scenario = PsiTreeUtil.getNonStrictParentOfType(locationElement, GherkinStepsHolder.class);
    String scenarioName = null;
    String configurationName = RubyTestFrameworksUtil.createConfName(featureFiles);

    if (scenario != null && !isScenarioBackground(scenario)) {
      scenarioName = scenario.getScenarioName();
      configurationName = scenario.getScenarioKeyword() + ": " + scenarioName;
    }

    configuration.setName(configurationName);
    // With several files selected, only the first one is used to choose the working directory.
    RunConfigurationUtil.setCucumberWorkingDirectoryIfNecessary(configuration, featureFiles.get(0), project, module);

    initCucumberSpecificSettings(configuration, project, module, featureFiles, scenarioName);
    applyExtensionsToConfiguration(location, configuration);

    return true;
  }

  /**
   * A null holder gives false, because the instanceof test fails.
   */
  private static boolean isScenarioBackground(@Nullable GherkinStepsHolder scenario) {
    return (scenario instanceof GherkinScenario) && ((GherkinScenario)scenario).isBackground();
  }

  @Nullable
  private static VirtualFile getFeatureFileByLocation(@NotNull Location<?> location) {
    final GherkinFileImpl gherkinFile = GherkinPsiUtil.getGherkinFile(location.getPsiElement());
    final VirtualFile file = location.getVirtualFile();

    // Both the Gherkin PSI file and a virtual file are needed; a caret in any other file yields
    // null.
    if (gherkinFile != null && file != null) {
      assert FileTypeRegistry.getInstance().isFileOfType(file, GherkinFileType.INSTANCE);

      return file;
    }
    return null;
  }


  /**
   * A null or empty scenario name leaves the existing feature element filter untouched.
   */
  protected void initCucumberSpecificSettings(@NotNull BaseCucumberRunConfiguration conf,
                                              @NotNull Project project,
                                              @Nullable Module module,
                                              @NotNull List<VirtualFile> files,
                                              @Nullable String scenarioName) {
    conf.setTestType(AbstractRubyTestsRunConfigurationParams.TestType.CUSTOM_SET_OF_FILES);
    conf.setTestScriptsPaths(ContainerUtil.map(files, VirtualFile::getPath));
    JRubySdkUtil.enableObjectSpaceIfNotOverriddenByUser(conf);

    if (!StringUtil.isEmpty(scenarioName)) {
      // Regex characters in the name are escaped, and the ^ and $ anchors make the filter match
      // the whole scenario name rather than any name containing it.
      conf.setFeatureElementNameFilter("^" + RubyTextUtil.escapeRegexSpecialCharacters(scenarioName) + "$");
    }
  }

  @NotNull
  private static List<VirtualFile> getFeatureFiles(@NotNull ConfigurationContext context, @NotNull Location<?> location) {
    // Takes every selected file, with directories flattened into their files; the Gherkin filter
    // is applied only further down.
    final List<VirtualFile> files = RubyTestFrameworksUtil.getAndFlattenAllSelectedFiles(context.getDataContext(), Conditions.alwaysTrue());

    // An empty selection falls back to the file at the caret; createMaybeSingletonList gives an
    // empty list when that lookup returns null.
    if (files.isEmpty()) {
      final VirtualFile fileByLocation = getFeatureFileByLocation(location);
      return ContainerUtil.createMaybeSingletonList(fileByLocation);
    }
    else {
      // Files that are not Gherkin files are dropped, so a selection of only .rb files gives an
      // empty list and both callers return false.
      return ContainerUtil.filter(files, file -> FileTypeRegistry.getInstance().isFileOfType(file, GherkinFileType.INSTANCE));
    }
  }
}
