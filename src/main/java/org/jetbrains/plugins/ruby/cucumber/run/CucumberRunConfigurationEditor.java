/*
 * Builds the Swing settings form for a Cucumber run configuration and maps each of its widgets
 * onto the Cucumber params interface. Construction lays out the nested panels first, then places
 * three helper editors inside them: one for feature paths, filters and runner options, one for
 * common Ruby run options, and one for choosing the cucumber or cuke4duke gem. Most getters and
 * setters either read a checkbox, text field or combo box here or delegate to the feature-params
 * editor. Loading and saving go through the shared copy helper plus the helper editors, and label
 * alignment is kept by passing one anchor to all four labeled parts.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.DynamicBundle;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyTestsRunConfigurationParams;
import org.jetbrains.plugins.ruby.ruby.run.configuration.GemRunnerBasedParamsEditor;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RubyCommonRunParamsEditor;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RunConfigurationUIUtil;

public class CucumberRunConfigurationEditor extends SettingsEditor<CucumberRunConfiguration>
        implements CucumberRunConfigurationParams, PanelWithAnchor {
  /**
   * Root of the whole form; getPanel, createEditor and $$$getRootComponent$$$ all return this same
   * panel.
   */
  private JPanel myContentPanel;
  /**
   * Shared label anchor, first computed by setupAnchor and later replaced through setAnchor.
   */
  private JComponent myAnchor;
  private JCheckBox myOptionVerboseCB;
  private JCheckBox myOptionBacktraceCB;
  /**
   * This panel, the gem runner panel and the general Cucumber panel are empty BorderLayout hosts;
   * the constructor puts the helper editors into them.
   */
  private JPanel myCommonOptionsPanel;
  private JPanel myGemRunnerParamsPanel;
  private JCheckBox myCBUseCustomSpecRunner;
  private TextFieldWithBrowseButton myCustomSpecsRunnerTextField;
  private JPanel myGeneralCucumberParamsPanel;
  /**
   * Labeled wrapper around myPreloadServer; it is what takes part in anchor alignment, not the
   * bare combo box.
   */
  private LabeledComponent myPreloadServerComponent;
  private final GemRunnerBasedParamsEditor myGemRunnerParamsEditor;
  private final GeneralCucumberParamsEditor myGeneralCucumberParamsEditor;
  private JComboBox myPreloadServer;
  private final Project myProject;
  private final RubyCommonRunParamsEditor myCommonEditor;

  /**
   * The order matters: the layout method creates the host panels and the combo box, the helper
   * editors need those panels, and anchoring needs every helper editor to exist.
   */
  public CucumberRunConfigurationEditor(Project project, CucumberRunConfiguration configuration) {
    myProject = project;

    // Must come first, because every panel passed to the helper editors below is still null until
    // this call.
    $$$setupUI$$$();

    myGeneralCucumberParamsEditor = createGeneralCucParamsEditor(project, myGeneralCucumberParamsPanel);
    myCommonEditor = RunConfigurationUIUtil.createRubyCommonRunParamsEditor(configuration, "cucumber", myCommonOptionsPanel);
    // Gem names offered by the gem runner editor; they go in together with a null argument and the
    // common editor.
    final List<String> gemNameList = new ArrayList<String>();
    gemNameList.add("cucumber");
    gemNameList.add("cuke4duke");
    myGemRunnerParamsEditor = RunConfigurationUIUtil
            .createGemRunnerBasedParamsEditor(myGemRunnerParamsPanel, gemNameList, null, myCommonEditor);

    // Runs after the layout, so it can wire listeners onto the checkbox and text field the layout
    // created.
    initComponents();
    // Last step, since it reads all three helper editors plus the preload component.
    setupAnchor();
  }

  private void initComponents() {
    final String title = RBundle.message("cucumber.run.configuration.tests.dialog.components.select.custom.runner");
    RunConfigurationUIUtil.addFileChooser(title, myCustomSpecsRunnerTextField, myProject);
    // Keeps the runner path field enabled only while the custom runner box is ticked.
    myCBUseCustomSpecRunner.addActionListener(new ActionListener() {
      public void actionPerformed(@NotNull final ActionEvent e) {
        final boolean useCustomRunner = shouldUseCustomCucumberRunner();
        myCustomSpecsRunnerTextField.setEnabled(useCustomRunner);

      }
    });
    // Starts unticked, which also disables the path field that the layout had left enabled.
    setShouldUseCustomCucumberRunner(false);
    // The combo lists every PreLoadServer enum constant, which is what lets getPreloadServer cast
    // the selection.
    myPreloadServer.setModel(new EnumComboBoxModel<PreLoadUtil.PreLoadServer>(PreLoadUtil.PreLoadServer.class));
  }

  public JComponent getPanel() {
    return myContentPanel;
  }

  public String getTestFileMask() {
    return "";
  }

  public void setTestFileMask(final String testFileMask) {
  }

  public boolean shouldUseCustomCucumberRunner() {
    return myCBUseCustomSpecRunner.isSelected();
  }

  public void setShouldUseCustomCucumberRunner(final boolean shouldUse) {
    myCBUseCustomSpecRunner.setSelected(shouldUse);
    myCustomSpecsRunnerTextField.setEnabled(shouldUse);
  }

  /**
   * The placeholder text maps back to an empty string, so an unset path round-trips as empty; e.g.
   * setCustomCucumberRunnerPath("") shows the placeholder and this then returns "". Any other
   * trimmed text is turned into forward-slash form, e.g. C:\runner\cuke.rb becomes
   * C:/runner/cuke.rb.
   */
  public String getCustomCucumberRunnerPath() {
    final String path = myCustomSpecsRunnerTextField.getText().trim();
    if (getDefaultCustomCucumberRunner().equals(path)) {
      return "";
    } else {
      return FileUtil.toSystemIndependentName(path);
    }
  }

  /**
   * Null or empty shows the localized placeholder instead of a blank field; any other path is
   * shown with the platform's own separators.
   */
  public void setCustomCucumberRunnerPath(final String path) {
    if (StringUtil.isEmpty(path)) {
      myCustomSpecsRunnerTextField.setText(getDefaultCustomCucumberRunner());
    } else {
      myCustomSpecsRunnerTextField.setText(FileUtil.toSystemDependentName(path));
    }
  }

  public Project getProject() {
    return myProject;
  }


  /**
   * The feature-params editor stores these values as feature folder, feature file and so on; this
   * class only forwards them under the general test names.
   */
  public String getTestsFolderPath() {
    return myGeneralCucumberParamsEditor.getFeaturesFolderPath();
  }

  public void setTestsFolderPath(final String path) {
    myGeneralCucumberParamsEditor.setFeaturesFolderPath(path);
  }

  public String getTestScriptPath() {
    return myGeneralCucumberParamsEditor.getFeaturesFilePath();
  }

  public void setTestScriptPath(final String path) {
    myGeneralCucumberParamsEditor.setFeatureFilePath(path);
  }

  public String getTagsFilters() {
    return myGeneralCucumberParamsEditor.getTagsFilters();
  }

  public void setTagsFilter(final String tagsFilter) {
    myGeneralCucumberParamsEditor.setTagsFilter(tagsFilter);
  }

  public String getFeatureElementNameFilter() {
    return myGeneralCucumberParamsEditor.getFeatureElementNameFilter();
  }

  public void setFeatureElementNameFilter(final String namePart) {    
    myGeneralCucumberParamsEditor.setFeatureElementNameFilter(namePart);
  }

  public String getRunnerOptions() {
    return myGeneralCucumberParamsEditor.getRunnerOptions();
  }

  public void setRunnerOptions(final String runnerOptions) {
    myGeneralCucumberParamsEditor.setRunnerOptions(runnerOptions);
  }

  @NotNull
  public List<String> getTestScriptsPaths() {
    return myGeneralCucumberParamsEditor.getSelectedFiles();
  }

  public void setTestScriptsPaths(@NotNull final List<String> paths) {
    myGeneralCucumberParamsEditor.setSelectedFiles(paths);
  }

  public boolean isBacktraceEnabled() {
    return myOptionBacktraceCB.isSelected();
  }

  public void setBacktraceEnabled(final boolean isEnabled) {
    myOptionBacktraceCB.setSelected(isEnabled);
  }

  public boolean isVerboseEnabled() {
    return myOptionVerboseCB.isSelected();
  }

  public void setVerboseEnabled(final boolean isEnabled) {
    myOptionVerboseCB.setSelected(isEnabled);
  }

  public AbstractRubyTestsRunConfigurationParams.TestType getTestType() {
    return myGeneralCucumberParamsEditor.getTestType();
  }

  public void setTestType(@NotNull final AbstractRubyTestsRunConfigurationParams.TestType testType) {
    myGeneralCucumberParamsEditor.setTestType(testType);
  }

  /**
   * Copies the configuration into this editor through its own params setters first, then lets the
   * common and gem runner editors load their parts; the gem runner editor also gets the
   * configuration's SDK and module.
   */
  public void resetEditorFrom(@NotNull final CucumberRunConfiguration config) {
    BaseCucumberRunConfigurationUtil.copyParams(config, this);
    myCommonEditor.resetEditorFrom(config);
    myGemRunnerParamsEditor.resetEditorFrom(config, config.getSdk(), config.getModule());
  }

  /**
   * Same copy as resetEditorFrom but with the direction reversed, reading this editor's getters
   * into config, then the common editor writes its fields.
   */
  public void applyEditorTo(@NotNull final CucumberRunConfiguration config) {
    BaseCucumberRunConfigurationUtil.copyParams(this, config);
    myCommonEditor.applyEditorTo(config);
  }

  @NotNull
  protected JComponent createEditor() {
    return myContentPanel;
  }

  public String getRunnerGemVersion() {
    return myGemRunnerParamsEditor.getRunnerGemVersion();
  }

  public void setRunnerGemVersion(@Nullable final String gemVersion) {
    myGemRunnerParamsEditor.setRunnerGemVersion(gemVersion);
  }

  public JComponent getAnchor() {
    return myAnchor;
  }

  /**
   * Passes the one anchor to all four labeled parts so their labels line up in a single column.
   */
  public void setAnchor(final JComponent anchor) {
    myAnchor = anchor;
    myGeneralCucumberParamsEditor.setAnchor(anchor);
    myGemRunnerParamsEditor.setAnchor(anchor);
    myCommonEditor.setAnchor(anchor);
    myPreloadServerComponent.setAnchor(anchor);
  }

  private void setupAnchor() {
    // Lets UIUtil pick one anchor for the four parts and apply it to them, and keeps that anchor
    // so getAnchor reports it.
    myAnchor = UIUtil.mergeComponentsWithAnchor(new PanelWithAnchor[]{myCommonEditor,
            myGeneralCucumberParamsEditor, myGemRunnerParamsEditor, myPreloadServerComponent});
  }


  /**
   * Creates a feature-params editor and places its main panel in the center of the given panel,
   * which needs a BorderLayout for that constraint to apply.
   */
  public static GeneralCucumberParamsEditor createGeneralCucParamsEditor(@NotNull final Project project,
                                                                         @NotNull final JPanel paramsPanel) {
    final GeneralCucumberParamsEditor commonEditor = new GeneralCucumberParamsEditor(project);
    paramsPanel.add(commonEditor.getMainPanel(), BorderLayout.CENTER);
    return commonEditor;
  }


  /**
   * Called at the top of the layout method, because the layout adds myPreloadServerComponent and
   * would otherwise meet a null.
   */
  private void createUIComponents() {
    myPreloadServer = new ComboBox();
    myPreloadServerComponent = LabeledComponent.create(myPreloadServer, RBundle.message("preload.use.server"));
  }

  @NotNull
  public PreLoadUtil.PreLoadServer getPreloadServer() {
    // The combo model holds only PreLoadServer constants, so the cast matches whatever is
    // selected.
    return ((PreLoadUtil.PreLoadServer)myPreloadServer.getSelectedItem());
  }

  public void setPreloadServer(@NotNull final PreLoadUtil.PreLoadServer server) {
    myPreloadServer.setSelectedItem(server);
  }

  @Nls
  private static String getDefaultCustomCucumberRunner() {
    return RBundle.message("run.configuration.messages.not.specified");
  }


   /**
    * Lays out the form: the root holds the Cucumber section, a separator and the common options in
    * rows 0 to 2. The Cucumber section stacks feature params, gem runner params, the custom runner
    * box with its field, and the option checkboxes plus preload server in rows 0 to 3. Grid rows
    * come from each GridConstraints row value, not from the order of the add calls.
    */
   private void $$$setupUI$$$() {
    createUIComponents();
    myContentPanel = new JPanel();
    myContentPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myContentPanel.setEnabled(false);
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myContentPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    Container container = new JPanel();
    container.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(container, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myOptionVerboseCB = new JCheckBox();
    $$$loadButtonText$$$(myOptionVerboseCB, DynamicBundle.getBundle("messages/RBundle", CucumberRunConfigurationEditor.class).getString("cucumber.run.configuration.tests.verbose.checkbox"));
    // Verbose sits in row 1 and backtrace in row 0, so backtrace shows above verbose even though
    // verbose is built first.
    container.add(myOptionVerboseCB, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myOptionBacktraceCB = new JCheckBox();
    $$$loadButtonText$$$(myOptionBacktraceCB, DynamicBundle.getBundle("messages/RBundle", CucumberRunConfigurationEditor.class).getString("cucumber.run.configuration.tests.backtrace.checkbox"));
    container.add(myOptionBacktraceCB, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPreloadServerComponent.setLabelLocation("West");
    myPreloadServerComponent.setText(DynamicBundle.getBundle("messages/RBundle", CucumberRunConfigurationEditor.class).getString("preload.use.server"));
    container.add(myPreloadServerComponent, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myGemRunnerParamsPanel = new JPanel();
    myGemRunnerParamsPanel.setLayout(new BorderLayout(0, 0));
    panel1.add(myGemRunnerParamsPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Container container1 = new JPanel();
    container1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, 0, false, false));
    panel1.add(container1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myCBUseCustomSpecRunner = new JCheckBox();
    myCBUseCustomSpecRunner.setSelected(false);
    $$$loadButtonText$$$(myCBUseCustomSpecRunner, DynamicBundle.getBundle("messages/RBundle", CucumberRunConfigurationEditor.class).getString("cucumber.run.configuration.tests.dialog.components.use.custom.runner"));
    container1.add(myCBUseCustomSpecRunner, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCustomSpecsRunnerTextField = new TextFieldWithBrowseButton();
    // This enabled state is temporary; initComponents disables the field again until the box is
    // ticked.
    myCustomSpecsRunnerTextField.setEnabled(true);
    myCustomSpecsRunnerTextField.setText("");
    // The trailing 2 indents the runner path field under its checkbox.
    container1.add(myCustomSpecsRunnerTextField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 2));
    myGeneralCucumberParamsPanel = new JPanel();
    myGeneralCucumberParamsPanel.setLayout(new BorderLayout(0, 0));
    panel1.add(myGeneralCucumberParamsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myCommonOptionsPanel = new JPanel();
    myCommonOptionsPanel.setLayout(new BorderLayout(0, 0));
    myContentPanel.add(myCommonOptionsPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JSeparator separator1 = new JSeparator();
    myContentPanel.add(separator1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final ButtonGroup buttonGroup1 = new ButtonGroup();
    final ButtonGroup buttonGroup2 = new ButtonGroup();
  }

   public JComponent $$$getRootComponent$$$() { return myContentPanel; }

  // Sets the button text, turning the first single '&' into the mnemonic marker ("&&" yields a literal '&')
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        // Skips past the '&'; an '&' at the very end has nothing after it and is dropped.
        i++;
        if (i == text.length()) {
          break;
        }
        // Only the first single '&' marks a mnemonic; e.g. "Back&trace" gives text "Backtrace",
        // mnemonic 't' at index 4, while "A && B" gives "A & B" with no mnemonic.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken in the output text, not in the input text, since skipped '&'
          // characters shift positions.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }


}
