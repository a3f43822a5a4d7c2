/*
 * Runs a cucumber setup generator as an IDE action through its own InitCucumberSupportDialog,
 * shown with the Cucumber icon and a bundled name. invokeDialog builds a validator, shows the
 * dialog with it, and returns the elements that validator recorded as created. In unit-test or
 * headless mode no dialog is shown. The nested subclasses change only the generator name passed to
 * the base action.
 */
package org.jetbrains.plugins.ruby.cucumber.actions.generators;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import icons.CucumberIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.rails.actions.generators.GenerateDialogs;
import org.jetbrains.plugins.ruby.rails.actions.generators.actions.BaseConfigureSupportAction;
import org.jetbrains.plugins.ruby.rails.actions.generators.actions.SimpleGeneratorInputValidator;

public class ConfigureCucumberSupportAction extends BaseConfigureSupportAction {

  public ConfigureCucumberSupportAction() {
    this("cucumber");
  }

  protected ConfigureCucumberSupportAction(@NotNull String generatorName) {
    super(generatorName, RBundle.message("new.generate.cucumber.name"), CucumberIcons.Cucumber);
  }

  @Override
  protected PsiElement[] invokeDialog(@NotNull Module module, @Nullable PsiDirectory directory) {
    final SimpleGeneratorInputValidator validator = createValidator(module, directory);
    // The exit code returned here is not used; the result comes from the state the validator
    // collected while the dialog ran.
    showInitCucumberSupportDialog(module, getGenerateDialogTitle(module), validator);
    return validator.getCreatedElements();
  }

  public static int showInitCucumberSupportDialog(Module module, @NlsContexts.DialogTitle String title, SimpleGeneratorInputValidator validator) {
    final Application application = ApplicationManager.getApplication();
    // Stays 0 when no dialog is shown, so test and headless callers always get 0.
    int exitCode = 0;
    // Showing a modal dialog needs a UI, so the dialog is skipped in unit-test or headless mode.
    if (!application.isUnitTestMode() && !application.isHeadlessEnvironment()) {
      final GenerateDialogs.GenerateDialog dialog = new InitCucumberSupportDialog(module, title, validator);
      dialog.show();
      exitCode = dialog.getExitCode();
    }
    return exitCode;
  }

  /**
   * Same behaviour as the parent action, but it passes the "cucumber:install" generator name to
   * the base action.
   */
  public static class Install extends ConfigureCucumberSupportAction {

    public Install() {
      super("cucumber:install");
    }

  }

  public static class Skeleton extends ConfigureCucumberSupportAction {

    public Skeleton() {
      super("cucumber:skeleton");
    }

  }

}
