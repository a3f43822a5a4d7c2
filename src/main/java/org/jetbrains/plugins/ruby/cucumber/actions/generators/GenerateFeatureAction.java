/*
 * Runs a feature generator as an IDE action, using the shared generate dialog with a
 * GenerateFeaturePanel for input. Each call to invokeDialog creates a fresh validator that rejects
 * empty arguments. The dialog runs with that validator, and the elements it recorded as created
 * become the result. The dialog title names the module only when the module is part of a
 * multi-project. The nested Cucumber subclass only switches the generator name to
 * "cucumber:feature".
 */
package org.jetbrains.plugins.ruby.cucumber.actions.generators;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import icons.CucumberIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.rails.actions.generators.GenerateDialogs;
import org.jetbrains.plugins.ruby.rails.actions.generators.actions.SimpleGeneratorAction;
import org.jetbrains.plugins.ruby.rails.actions.generators.actions.SimpleGeneratorInputValidator;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;

public class GenerateFeatureAction extends SimpleGeneratorAction {

  public GenerateFeatureAction() {
    this("feature");
  }

  protected GenerateFeatureAction(@NotNull String generatorName) {
    super(() -> RBundle.message("new.generate.feature.description"), CucumberIcons.Cucumber, generatorName);
  }

  @NlsContexts.DialogTitle
  @Override
  protected String getGenerateDialogTitle(@Nullable final Module module) {
    if (RModuleUtil.getInstance().isInMultiProject(module)) {
      // module.getName() is reached only after isInMultiProject returned true for this module.
      return RBundle.message("new.generate.feature.action.prompt.title.ex", module.getName());
    }
    return RBundle.message("new.generate.feature.action.prompt.title");
  }

  @Override
  protected String getErrorTitle() {
    return RBundle.message("new.generate.feature.error.title");
  }

  @Override
  protected PsiElement[] invokeDialog(@NotNull Module module, @Nullable PsiDirectory directory) {
    final SimpleGeneratorInputValidator validator = createValidator(module, directory);
    // The panel is built from the module's project, and the validator passed here is the same one
    // read back on the next line.
    GenerateDialogs.showGenerateDialog(module, getGenerateDialogTitle(module), new GenerateFeaturePanel(module.getProject()), validator);
    return validator.getCreatedElements();
  }

  @Override
  protected SimpleGeneratorInputValidator createValidator(@NotNull Module module, @Nullable PsiDirectory element) {
    return new SimpleGeneratorInputValidator(this, module, element) {
      @Override
      public boolean checkInput(String scriptArgs) {
        // StringUtil.isEmpty is true for both null and "", so both show the error and return
        // false; " " is not empty and passes, because nothing is trimmed.
        if (StringUtil.isEmpty(scriptArgs)) {
          showErrorDialog(RBundle.message("new.generate.common.error.script.arguments.should.be.specified"));
          return false;
        }
        // Any non-empty argument string is accepted; no further check of its contents is made
        // here.
        return true;
      }
    };
  }

  public static class Cucumber extends GenerateFeatureAction {

    public Cucumber() {
      super("cucumber:feature");
    }

  }

}
