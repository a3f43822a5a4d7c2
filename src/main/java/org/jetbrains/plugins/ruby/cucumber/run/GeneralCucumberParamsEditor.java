/*
 * Builds a vertical stack of labeled fields for the Cucumber run settings and offers getters and
 * setters to move values in and out of them. The test type combo triggers updateEnabled, which
 * enables only the folder, file or files field that matches the chosen type. setTestType also
 * calls updateEnabled directly. Most getters trim the text, and the folder and files getters also
 * convert paths to forward slashes. The setters show null as empty text. setAnchor passes a shared
 * anchor to each labeled row so their labels line up with other panels.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.PanelWithAnchor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyTestsRunConfigurationParams.TestType;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RunConfigurationUIUtil;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import java.util.ArrayList;
import java.util.List;

/**
 * The general part of the Cucumber settings screen: what to run (a features folder, a feature file or a set of
 * feature files, one a line), the element name and tags filters, and the runner options. Only the fields of the
 * chosen kind are enabled.
 */
public class GeneralCucumberParamsEditor implements PanelWithAnchor {
  private final JPanel myMainPanel = new JPanel();
  private final ComboBox<TestType> myTestType = new ComboBox<>();
  private final TextFieldWithBrowseButton myFolder = new TextFieldWithBrowseButton();
  private final TextFieldWithBrowseButton myFile = new TextFieldWithBrowseButton();
  private final JTextArea myFiles = new JTextArea(3, 40);
  private final JTextField myNameFilter = new JTextField();
  private final JTextField myTagsFilter = new JTextField();
  private final JTextField myRunnerOptions = new JTextField();
  /**
   * Every labeled row is kept here so that setAnchor can reach all of them.
   */
  private final List<LabeledComponent<?>> myLabeled = new ArrayList<>();
  private JComponent myAnchor;

  public GeneralCucumberParamsEditor(@NotNull Project project) {
    myMainPanel.setLayout(new BoxLayout(myMainPanel, BoxLayout.Y_AXIS));
    // Only these three types are offered, in this order. The model selects the first one,
    // ALL_IN_FOLDER, at the start.
    myTestType.setModel(new DefaultComboBoxModel<>(new TestType[]{TestType.ALL_IN_FOLDER, TestType.TEST_SCRIPT, TestType.CUSTOM_SET_OF_FILES}));
    add(myTestType, "cucumber.run.configuration.tests.type");
    add(myFolder, "cucumber.run.configuration.tests.folder");
    add(myFile, "cucumber.run.configuration.tests.file");
    add(new JScrollPane(myFiles), "cucumber.run.configuration.tests.files");
    add(myNameFilter, "cucumber.run.configuration.tests.name.filter");
    add(myTagsFilter, "cucumber.run.configuration.tests.tags.filter");
    add(myRunnerOptions, "cucumber.run.configuration.tests.runner.options");
    RunConfigurationUIUtil.addFileChooser(RBundle.message("cucumber.run.configuration.tests.folder"), myFolder, project);
    RunConfigurationUIUtil.addFileChooser(RBundle.message("cucumber.run.configuration.tests.file"), myFile, project);
    myTestType.addActionListener(e -> updateEnabled());
    // Sets the first enabled state, since adding the listener does not fire it.
    updateEnabled();
  }

  /**
   * The label text comes from RBundle by key and is placed to the West of its field.
   */
  private void add(@NotNull JComponent component, @NotNull String labelKey) {
    LabeledComponent<JComponent> labeled = LabeledComponent.create(component, RBundle.message(labelKey));
    labeled.setLabelLocation("West");
    myLabeled.add(labeled);
    myMainPanel.add(labeled);
  }

  /**
   * If no type is selected (null), all three path fields are disabled.
   */
  private void updateEnabled() {
    TestType type = getTestType();
    myFolder.setEnabled(type == TestType.ALL_IN_FOLDER);
    myFile.setEnabled(type == TestType.TEST_SCRIPT);
    myFiles.setEnabled(type == TestType.CUSTOM_SET_OF_FILES);
  }

  @NotNull
  public JComponent getMainPanel() {
    return myMainPanel;
  }

  public TestType getTestType() {
    return (TestType)myTestType.getSelectedItem();
  }

  public void setTestType(@NotNull TestType testType) {
    myTestType.setSelectedItem(testType);
    updateEnabled();
  }

  public String getFeaturesFolderPath() {
    // The folder path is stored with forward slashes and shown with the platform separator; for
    // example, the text " C:\a\b " is returned as C:/a/b.
    return FileUtil.toSystemIndependentName(myFolder.getText().trim());
  }

  public void setFeaturesFolderPath(String path) {
    myFolder.setText(FileUtil.toSystemDependentName(StringUtil.notNullize(path)));
  }

  /**
   * Unlike the folder path, the file path is only trimmed; its separators are not converted.
   */
  public String getFeaturesFilePath() {
    return myFile.getText().trim();
  }

  public void setFeatureFilePath(String path) {
    myFile.setText(StringUtil.notNullize(path));
  }

  @NotNull
  public List<String> getSelectedFiles() {
    List<String> result = new ArrayList<>();
    // Each line holds one path. Blank lines are dropped, and each kept line is trimmed and
    // converted; for example, " a\b.feature \n\n c.feature" gives [a/b.feature, c.feature].
    // Trimming also removes a trailing \r.
    for (String line : myFiles.getText().split("\n")) {
      if (!line.isBlank()) result.add(FileUtil.toSystemIndependentName(line.trim()));
    }
    return result;
  }

  public void setSelectedFiles(@NotNull List<String> paths) {
    // Joins the paths with newlines, which getSelectedFiles splits back apart.
    myFiles.setText(String.join("\n", paths));
  }

  public String getTagsFilters() {
    return myTagsFilter.getText().trim();
  }

  public void setTagsFilter(String tagsFilter) {
    myTagsFilter.setText(StringUtil.notNullize(tagsFilter));
  }

  public String getFeatureElementNameFilter() {
    // The name filter is returned untrimmed, unlike the tags filter and the runner options.
    return myNameFilter.getText();
  }

  public void setFeatureElementNameFilter(String nameFilter) {
    myNameFilter.setText(StringUtil.notNullize(nameFilter));
  }

  public String getRunnerOptions() {
    return myRunnerOptions.getText().trim();
  }

  public void setRunnerOptions(String runnerOptions) {
    myRunnerOptions.setText(StringUtil.notNullize(runnerOptions));
  }

  @Nullable
  @Override
  public JComponent getAnchor() {
    return myAnchor;
  }

  @Override
  public void setAnchor(@Nullable JComponent anchor) {
    myAnchor = anchor;
    for (LabeledComponent<?> labeled : myLabeled) labeled.setAnchor(anchor);
  }
}
