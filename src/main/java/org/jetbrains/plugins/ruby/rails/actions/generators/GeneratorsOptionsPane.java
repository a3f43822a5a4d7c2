/*
 * Swing panel holding the switches and environment choice shared by generator dialogs. initPanel
 * copies a GeneratorOptions into the controls, and getGeneratorArgs and getEnvironment read them
 * back for a run. saveSettings writes them into the options object, so the next initPanel shows
 * the same choices.
 */
package org.jetbrains.plugins.ruby.rails.actions.generators;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.FlowLayout;

/**
 * The options every generator takes: pretend, force, skip existing files, and the Rails environment.
 */
public class GeneratorsOptionsPane extends JPanel {
  /**
   * The only environments offered; the combo box is not editable, so these are the only values
   * getEnvironment can give.
   */
  private static final String[] ENVIRONMENTS = {"development", "test", "production"};

  private final JCheckBox myPretendCheckBox = new JCheckBox(RBundle.message("dialog.generate.options.pretend"));
  private final JCheckBox myForceCheckBox = new JCheckBox(RBundle.message("dialog.generate.options.force"));
  private final JCheckBox mySkipCheckBox = new JCheckBox(RBundle.message("dialog.generate.options.skip"));
  private final JComboBox<String> myEnvironmentComboBox = new JComboBox<>(ENVIRONMENTS);

  public GeneratorsOptionsPane() {
    // Two rows stacked vertically, each left-aligned: the three switches first, then the labelled
    // environment box.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    JPanel switches = new JPanel(new FlowLayout(FlowLayout.LEFT));
    switches.add(myPretendCheckBox);
    switches.add(myForceCheckBox);
    switches.add(mySkipCheckBox);
    JPanel environment = new JPanel(new FlowLayout(FlowLayout.LEFT));
    environment.add(new JLabel(RBundle.message("dialog.generate.options.environment")));
    environment.add(myEnvironmentComboBox);
    add(switches);
    add(environment);
  }

  public void initPanel(@NotNull GeneratorOptions options, @NotNull Module module) {
    myPretendCheckBox.setSelected(options.isPretend());
    myForceCheckBox.setSelected(options.isForce());
    mySkipCheckBox.setSelected(options.isSkip());
    // A stored environment not in ENVIRONMENTS leaves the current selection unchanged, because a
    // non-editable JComboBox ignores unlisted items.
    myEnvironmentComboBox.setSelectedItem(options.getEnvironment());
  }

  /** The chosen switches, each with a leading space; empty when none is chosen. */
  @NotNull
  public String getGeneratorArgs() {
    // Switches are added in a fixed order, each with a leading space: choosing pretend and skip
    // gives " --pretend --skip", which can be appended directly after typed text.
    StringBuilder args = new StringBuilder();
    if (myPretendCheckBox.isSelected()) args.append(" --pretend");
    if (myForceCheckBox.isSelected()) args.append(" --force");
    if (mySkipCheckBox.isSelected()) args.append(" --skip");
    return args.toString();
  }

  public void saveSettings(@NotNull Project project, @NotNull GeneratorOptions options) {
    options.setPretend(myPretendCheckBox.isSelected());
    options.setForce(myForceCheckBox.isSelected());
    options.setSkip(mySkipCheckBox.isSelected());
    options.setEnvironment(getEnvironment());
  }

  @NotNull
  public String getEnvironment() {
    // Never null here, since the list is non-empty and the combo box starts with its first item
    // selected.
    return (String)myEnvironmentComboBox.getSelectedItem();
  }
}
