/*
 * Edits the settings shared by the Ruby run configurations in one vertical panel. resetEditorFrom
 * copies a configuration into the fields, and applyEditorTo copies them back. Environment
 * variables appear in one text field as NAME=value pairs joined by ';' and are parsed back into an
 * ordered map. setAnchor aligns the labels of the three labelled rows with other panels.
 */
package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.PanelWithAnchor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings every Ruby run configuration shares: interpreter options, working directory, environment
 * variables (NAME=value, separated by ';') and the alternative SDK.
 */
public class RubyCommonRunParamsEditor implements PanelWithAnchor {
  private final JPanel myPanel = new JPanel();
  private final JTextField myRubyArgs = new JTextField();
  private final TextFieldWithBrowseButton myWorkingDirectory = new TextFieldWithBrowseButton();
  private final JTextField myEnvs = new JTextField();
  private final JCheckBox myUseAlternativeSdk = new JCheckBox(RBundle.message("run.configuration.use.alternative.sdk"));
  private final JTextField myAlternativeSdkName = new JTextField();
  private final LabeledComponent<JTextField> myRubyArgsComponent;
  private final LabeledComponent<TextFieldWithBrowseButton> myWorkingDirectoryComponent;
  private final LabeledComponent<JTextField> myEnvsComponent;
  private JComponent myAnchor;

  public RubyCommonRunParamsEditor(@NotNull Project project) {
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    // labeled adds each row to the panel as it is created, so the rows appear in call order:
    // interpreter options, working directory, environment, then the SDK row added below them.
    myRubyArgsComponent = labeled(myRubyArgs, RBundle.message("run.configuration.ruby.args"));
    myWorkingDirectoryComponent = labeled(myWorkingDirectory, RBundle.message("run.configuration.working.directory"));
    myEnvsComponent = labeled(myEnvs, RBundle.message("run.configuration.environment"));
    JPanel sdk = new JPanel(new java.awt.BorderLayout());
    sdk.add(myUseAlternativeSdk, java.awt.BorderLayout.WEST);
    sdk.add(myAlternativeSdkName, java.awt.BorderLayout.CENTER);
    myPanel.add(sdk);
    // This listener runs on user clicks, keeping the SDK name field enabled only while the check
    // box is selected.
    myUseAlternativeSdk.addActionListener(e -> myAlternativeSdkName.setEnabled(myUseAlternativeSdk.isSelected()));
    RunConfigurationUIUtil.addFileChooser(RBundle.message("run.configuration.working.directory"), myWorkingDirectory, project);
  }

  @NotNull
  private <C extends JComponent> LabeledComponent<C> labeled(@NotNull C component, @NotNull String text) {
    LabeledComponent<C> labeled = LabeledComponent.create(component, text);
    labeled.setLabelLocation("West");
    myPanel.add(labeled);
    return labeled;
  }

  @NotNull
  public JComponent getPanel() {
    return myPanel;
  }

  public void resetEditorFrom(@NotNull AbstractRubyRunConfiguration<?> config) {
    myRubyArgs.setText(config.getRubyArgs());
    myWorkingDirectory.setText(config.getWorkingDirectory());
    StringBuilder envs = new StringBuilder();
    // Entries are joined in the map's iteration order, so {A=1, B=2} becomes "A=1;B=2", with no
    // separator before the first.
    config.getEnvs().forEach((key, value) -> envs.append(envs.length() == 0 ? "" : ";").append(key).append('=').append(value));
    myEnvs.setText(envs.toString());
    myUseAlternativeSdk.setSelected(config.shouldUseAlternativeSdk());
    myAlternativeSdkName.setText(config.getAlternativeSdkName());
    // setSelected above fires no action event, so the constructor's listener does not run and the
    // enabled state is set here directly.
    myAlternativeSdkName.setEnabled(config.shouldUseAlternativeSdk());
  }

  public void applyEditorTo(@NotNull AbstractRubyRunConfiguration<?> config) {
    // Interpreter options and the SDK name are trimmed, while the working directory is stored as
    // typed.
    config.setRubyArgs(myRubyArgs.getText().trim());
    config.setWorkingDirectory(myWorkingDirectory.getText());
    Map<String, String> envs = new LinkedHashMap<>();
    for (String pair : StringUtil.split(myEnvs.getText(), ";")) {
      int eq = pair.indexOf('=');
      // A pair needs '=' after at least one character. "A=1; B =x;=y;C" gives A→1 and B→x,
      // dropping "=y" and "C". Keys are trimmed and values kept as typed. A repeated key keeps its
      // first position but takes the last value.
      if (eq > 0) envs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
    }
    config.setEnvs(envs);
    config.setShouldUseAlternativeSdk(myUseAlternativeSdk.isSelected());
    config.setAlternativeSdkName(myAlternativeSdkName.getText().trim());
  }

  @Nullable
  @Override
  public JComponent getAnchor() {
    return myAnchor;
  }

  @Override
  public void setAnchor(@Nullable JComponent anchor) {
    myAnchor = anchor;
    myRubyArgsComponent.setAnchor(anchor);
    myWorkingDirectoryComponent.setAnchor(anchor);
    // The SDK row has no label and is not anchored.
    myEnvsComponent.setAnchor(anchor);
  }
}
