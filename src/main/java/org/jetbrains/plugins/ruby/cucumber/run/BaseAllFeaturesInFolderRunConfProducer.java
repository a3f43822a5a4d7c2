/*
 * Builds a Cucumber run configuration that runs every feature in a directory, starting from a
 * directory picked in the IDE. setupConfigurationFromContext rejects the context if it has no
 * location or no test directory. It also rejects a directory with no Gherkin file anywhere beneath
 * it, or one whose module lacks Ruby support. Otherwise it names the configuration after the
 * folder and module, sets the module and calls initCucumberSpecificSettings. Subclass extensions
 * are applied last, through applyExtensionsToConfiguration.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.Location;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinFileType;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractAllInFolderRunConfigurationProducer;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyTestsRunConfigurationParams;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RunConfigurationUtil;

/**
 * Run configuration producer for "Run all features" run configuration from the context of
 * features folder.
 *
 * @param <T> runConfiguration type
 */
public abstract class BaseAllFeaturesInFolderRunConfProducer<T extends BaseCucumberRunConfiguration>
    extends AbstractAllInFolderRunConfigurationProducer<T> {

  /**
   * A null folder still switches the test type to ALL_IN_FOLDER, but leaves the folder path and
   * working directory as they were.
   */
  protected void initCucumberSpecificSettings(@NotNull Location location, @Nullable VirtualFile folder, @NotNull BaseCucumberRunConfiguration conf, @NotNull Module module) {
    conf.setTestType(AbstractRubyTestsRunConfigurationParams.TestType.ALL_IN_FOLDER);

    if (folder != null) {
      conf.setTestsFolderPath(folder.getPath());
      // Runs after the folder path is stored and gets the same folder and module, so the working
      // directory is worked out for this folder.
      RunConfigurationUtil.setCucumberWorkingDirectoryIfNecessary(conf, folder, conf.getProject(), module);
    }
  }

  @Override
  protected boolean setupConfigurationFromContext(@NotNull T configuration,
                                                  @NotNull ConfigurationContext context,
                                                  @NotNull Ref<PsiElement> sourceElement) {
    final Location location = context.getLocation();

    if (location == null) {
      return false;
    }

    final PsiDirectory psiDirectory = getTestDirectoryFromContext(context);

    if (psiDirectory == null) {
      return false;
    }

    final Project project = psiDirectory.getProject();
    final VirtualFile folder = psiDirectory.getVirtualFile();
    // The final true makes the scope recursive, so a .feature file in any nested subfolder is
    // enough to accept the directory.
    final GlobalSearchScope scope = GlobalSearchScopesCore.directoryScope(project, folder, true);

    // Returning false here leaves directories without feature files to other producers instead of
    // making an empty Cucumber run.
    if (!FileTypeIndex.containsFileOfType(GherkinFileType.INSTANCE, scope)) {
      return false;
    }

    final Module module = ModuleUtilCore.findModuleForFile(folder, project);
    final RModuleUtil rubyModuleUtil = RModuleUtil.getInstance();

    // This check runs before the module name is read for the configuration name.
    if (!rubyModuleUtil.hasRubySupport(module)) {
      return false;
    }

    final String name = RBundle.message("cucumber.run.configuration.test.default.name",
            folder.getName(), module.getName());

    configuration.setName(name);
    configuration.setModule(module);

    // Called after the name and module are set; extensions are applied after it, so they see the
    // test type and folder already filled in.
    initCucumberSpecificSettings(location, folder, configuration, module);
    applyExtensionsToConfiguration(location, configuration);

    return true;
  }

  protected abstract void applyExtensionsToConfiguration(Location location, RunConfiguration configuration);
}
