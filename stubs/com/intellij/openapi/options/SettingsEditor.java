// Stand-in for the host platform's SettingsEditor: a Swing form that shows and edits settings.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> {
  private JComponent myComponent;

  protected abstract void resetEditorFrom(@NotNull Settings s);

  protected abstract void applyEditorTo(@NotNull Settings s);

  @NotNull
  protected abstract JComponent createEditor();

  /** Shows the settings in the form. */
  public final void resetFrom(@NotNull Settings s) {
    getComponent();
    resetEditorFrom(s);
  }

  /** Writes the form's values into the settings. */
  public final void applyTo(@NotNull Settings s) {
    getComponent();
    applyEditorTo(s);
  }

  @NotNull
  public final JComponent getComponent() {
    if (myComponent == null) myComponent = createEditor();
    return myComponent;
  }
}
