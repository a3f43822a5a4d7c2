/*
 * Creates the common-settings and gem-version editors, puts each editor's panel in the center of
 * the given placeholder, and returns the editor so the caller can reset and apply it.
 * addFileChooser wires a field's browse button to a file chooser.
 */
package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.io.File;
import java.util.List;

/**
 * Builds the shared panels of the Ruby run-configuration editors into the editors' placeholder panels.
 */
public final class RunConfigurationUIUtil {
  private RunConfigurationUIUtil() {
  }

  @NotNull
  public static RubyCommonRunParamsEditor createRubyCommonRunParamsEditor(@NotNull AbstractRubyRunConfiguration<?> configuration,
                                                                          @NotNull String helpId,
                                                                          @NotNull JPanel placeholder) {
    RubyCommonRunParamsEditor editor = new RubyCommonRunParamsEditor(configuration.getProject());
    // The placeholder is expected to use BorderLayout, since the panel is added with the CENTER
    // constraint.
    placeholder.add(editor.getPanel(), BorderLayout.CENTER);
    return editor;
  }

  @NotNull
  public static GemRunnerBasedParamsEditor createGemRunnerBasedParamsEditor(@NotNull JPanel placeholder,
                                                                            @NotNull List<String> gemNames,
                                                                            @Nullable Object unused,
                                                                            @Nullable RubyCommonRunParamsEditor commonEditor) {
    GemRunnerBasedParamsEditor editor = new GemRunnerBasedParamsEditor(gemNames);
    placeholder.add(editor.getPanel(), BorderLayout.CENTER);
    return editor;
  }

  /** The "..." button of the field chooses a file or folder, starting from the field's path or the project. */
  public static void addFileChooser(@NotNull String title, @NotNull TextFieldWithBrowseButton field, @Nullable Project project) {
    // Call once per field, because each call adds a further listener to the button.
    field.getButton().addActionListener(e -> {
      // The dialog starts at the field's text when it is not blank, else at the project's base
      // path. With no project or no base path, JFileChooser gets null and opens its default
      // directory; for example, an empty field in a project based at /work/app starts at
      // /work/app.
      String start = field.getText().isBlank() ? (project == null ? null : project.getBasePath()) : field.getText();
      JFileChooser chooser = new JFileChooser(start == null ? null : new File(start));
      chooser.setDialogTitle(title);
      chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      // A cancelled or closed dialog leaves the field unchanged.
      if (chooser.showOpenDialog(field) == JFileChooser.APPROVE_OPTION) field.setText(chooser.getSelectedFile().getPath());
    });
  }
}
