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

  @NotNull
  public final JComponent getComponent() {
    if (myComponent == null) myComponent = createEditor();
    return myComponent;
  }
}
