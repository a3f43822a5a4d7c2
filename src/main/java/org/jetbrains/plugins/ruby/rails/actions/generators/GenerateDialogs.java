/*
 * Shows a modal generator dialog built around a GeneratorPanel. The panel is filled from the
 * project's GeneratorOptions and gives the dialog its content and focus. On OK, its input goes
 * through the validator before the dialog may close.
 */
package org.jetbrains.plugins.ruby.rails.actions.generators;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsContexts;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rails.actions.generators.actions.SimpleGeneratorInputValidator;

import javax.swing.JComponent;

/**
 * The dialog of a generator: its panel, and OK that checks the input and then runs the generator.
 */
public final class GenerateDialogs {
  private GenerateDialogs() {
  }

  public static void showGenerateDialog(@NotNull Module module, @NlsContexts.DialogTitle String title, @NotNull GeneratorPanel panel,
                                        @NotNull SimpleGeneratorInputValidator validator) {
    new GenerateDialog(module, title, panel, validator).show();
  }

  public static class GenerateDialog extends DialogWrapper {
    private final Module myModule;
    private final GeneratorPanel myPanel;
    private final SimpleGeneratorInputValidator myValidator;

    public GenerateDialog(@NotNull Module module, @NlsContexts.DialogTitle String title, @NotNull GeneratorPanel panel,
                          @NotNull SimpleGeneratorInputValidator validator) {
      super(module.getProject(), true);
      myModule = module;
      myPanel = panel;
      myValidator = validator;
      // Runs before init(), which builds the dialog from createCenterPanel, so the panel already
      // shows the saved options and the title is set when the window is made.
      panel.initPanel(GeneratorOptions.getInstance(module.getProject()), module);
      setTitle(title);
      init();
    }

    @NotNull
    public GeneratorPanel getGeneratorPanel() {
      return myPanel;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
      return myPanel.getContent();
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
      return myPanel.getPreferredFocusedComponent();
    }

    @Override
    protected void doOKAction() {
      // Invalid input returns without closing, leaving the dialog open for correction.
      if (!myValidator.checkInput(myPanel.getDataToValidate())) return;
      // Settings are stored before canClose, so the chosen options are kept even when canClose
      // refuses and the dialog stays open.
      myPanel.saveSettings(myModule.getProject());
      // canClose gets the panel's arguments and environment; only a true result closes the dialog
      // as OK.
      if (myValidator.canClose(myPanel.getGeneratorArgs(), myPanel.getEnvironment())) {
        super.doOKAction();
      }
    }
  }
}
