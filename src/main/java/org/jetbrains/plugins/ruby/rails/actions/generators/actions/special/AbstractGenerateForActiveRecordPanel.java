package org.jetbrains.plugins.ruby.rails.actions.generators.actions.special;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.TextFieldWithAutoCompletion;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rails.actions.generators.GeneratorPanel;

/**
 * Base of the panels of generators that take a name and a list of fields (model-like generators).
 */
public abstract class AbstractGenerateForActiveRecordPanel implements GeneratorPanel {

  /** The labelled argument field; the field itself is handed back through {@code fieldRef}. */
  @NotNull
  public static LabeledComponent<TextFieldWithAutoCompletion<String>> createGeneratorArgsComponent(@NotNull Project project, @NotNull String label,
                                                                                                  @NotNull Ref<TextFieldWithAutoCompletion> fieldRef) {
    TextFieldWithAutoCompletion<String> field = new TextFieldWithAutoCompletion<>();
    field.setColumns(40);
    fieldRef.set(field);
    return LabeledComponent.create(field, label);
  }
}
