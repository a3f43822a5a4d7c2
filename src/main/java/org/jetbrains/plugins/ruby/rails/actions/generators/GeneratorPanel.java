package org.jetbrains.plugins.ruby.rails.actions.generators;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The content of a generator dialog: what the user types and the options chosen.
 */
public interface GeneratorPanel {
  void initPanel(@NotNull GeneratorOptions options, @NotNull Module module);

  @NotNull
  JPanel getContent();

  @Nullable
  JComponent getOptionsPanel();

  /** The generator's arguments: the text typed, then the options (each with a leading space). */
  @NotNull
  String getGeneratorArgs();

  /** What the validator checks before the generator runs. */
  String getDataToValidate();

  @NotNull
  JComponent getPreferredFocusedComponent();

  void saveSettings(Project project);

  /** The Rails environment the generator runs in. */
  @NotNull
  String getEnvironment();
}
