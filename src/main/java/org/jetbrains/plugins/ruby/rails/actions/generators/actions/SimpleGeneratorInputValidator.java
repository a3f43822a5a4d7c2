package org.jetbrains.plugins.ruby.rails.actions.generators.actions;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks what was typed into a generator dialog, then runs the generator and keeps what it created.
 */
public class SimpleGeneratorInputValidator {
  private final SimpleGeneratorAction myAction;
  private final Module myModule;
  private final PsiDirectory myDirectory;
  private PsiElement[] myCreatedElements = PsiElement.EMPTY_ARRAY;

  public SimpleGeneratorInputValidator(@NotNull SimpleGeneratorAction action, @NotNull Module module, @Nullable PsiDirectory directory) {
    myAction = action;
    myModule = module;
    myDirectory = directory;
  }

  public boolean checkInput(String inputString) {
    return true;
  }

  /** Runs the generator; false (after an error message) when it failed, so the dialog stays open. */
  public boolean canClose(@NotNull String generatorArgs, @NotNull String environment) {
    try {
      myCreatedElements = myAction.generate(myModule, generatorArgs, environment);
      return true;
    }
    catch (ExecutionException e) {
      showErrorDialog(e.getMessage());
      return false;
    }
  }

  public void showErrorDialog(String message) {
    Messages.showErrorDialog(message, myAction.getErrorTitle());
  }

  public PsiElement[] getCreatedElements() {
    return myCreatedElements;
  }
}
