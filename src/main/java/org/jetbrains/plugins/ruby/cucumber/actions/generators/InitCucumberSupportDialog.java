/*
 * Builds the panel of the Cucumber install generator dialog and hands it, with the module, title
 * and validator, to the shared GenerateDialog. The panel stacks three framework check boxes above
 * the common generator options pane. CucumberUtil.getArguments turns the check box states into one
 * string. That string is both the text to validate and the head of the generator's argument
 * string, and the options pane's arguments are appended after it. initPanel must run before
 * saveSettings, because saving passes on the options that initPanel stored.
 */
package org.jetbrains.plugins.ruby.cucumber.actions.generators;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.rails.actions.generators.GenerateDialogs;
import org.jetbrains.plugins.ruby.rails.actions.generators.GeneratorOptions;
import org.jetbrains.plugins.ruby.rails.actions.generators.GeneratorPanel;
import org.jetbrains.plugins.ruby.rails.actions.generators.GeneratorsOptionsPane;
import org.jetbrains.plugins.ruby.rails.actions.generators.actions.SimpleGeneratorInputValidator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.GridLayout;

/**
 * The dialog of the Cucumber install generator: the test framework, Spork and the browser backend.
 */
public class InitCucumberSupportDialog extends GenerateDialogs.GenerateDialog {

  public InitCucumberSupportDialog(@NotNull Module module, @NlsContexts.DialogTitle String title, @NotNull SimpleGeneratorInputValidator validator) {
    super(module, title, new InitCucumberSupportPanel(), validator);
  }

  private static final class InitCucumberSupportPanel implements GeneratorPanel {
    private final JCheckBox myRSpecCheckBox = new JCheckBox(RBundle.message("dialog.init.cucumber.support.rspec"));
    private final JCheckBox mySporkCheckBox = new JCheckBox(RBundle.message("dialog.init.cucumber.support.spork"));
    /**
     * Capybara starts checked; RSpec and Spork start unchecked.
     */
    private final JCheckBox myCapybaraCheckBox = new JCheckBox(RBundle.message("dialog.init.cucumber.support.capybara"), true);
    private final GeneratorsOptionsPane myGeneratorsOptionsPane = new GeneratorsOptionsPane();
    private final JPanel myContentPanel = new JPanel(new BorderLayout());
    /**
     * Null until initPanel runs; saveSettings hands it to the options pane.
     */
    private GeneratorOptions myOptions;

    private InitCucumberSupportPanel() {
      // Zero rows with one column lets any number of check boxes stack one per row.
      JPanel frameworks = new JPanel(new GridLayout(0, 1));
      frameworks.add(myRSpecCheckBox);
      frameworks.add(mySporkCheckBox);
      frameworks.add(myCapybaraCheckBox);
      myContentPanel.add(frameworks, BorderLayout.NORTH);
      myContentPanel.add(myGeneratorsOptionsPane, BorderLayout.CENTER);
    }

    @Override
    public void initPanel(@NotNull GeneratorOptions options, @NotNull Module module) {
      myOptions = options;
      myGeneratorsOptionsPane.initPanel(options, module);
    }

    @NotNull
    @Override
    public JPanel getContent() {
      return myContentPanel;
    }

    @Nullable
    @Override
    public JComponent getOptionsPanel() {
      return myGeneratorsOptionsPane;
    }

    @NotNull
    @Override
    public String getGeneratorArgs() {
      // The two parts are joined with no separator, so any spacing between them must come from the
      // strings themselves.
      return getDataToValidate() + myGeneratorsOptionsPane.getGeneratorArgs();
    }

    @Override
    public String getDataToValidate() {
      return CucumberUtil.getArguments(myRSpecCheckBox.isSelected(), mySporkCheckBox.isSelected(), myCapybaraCheckBox.isSelected());
    }

    @NotNull
    @Override
    public JComponent getPreferredFocusedComponent() {
      return myRSpecCheckBox;
    }

    @Override
    public void saveSettings(Project project) {
      myGeneratorsOptionsPane.saveSettings(project, myOptions);
    }

    @NotNull
    @Override
    public String getEnvironment() {
      return myGeneratorsOptionsPane.getEnvironment();
    }
  }
}
