// Stand-in for the host platform's AnAction: a menu command with a text and an icon, performed on an event
// that carries where it happens.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class AnAction {
  private final Supplier<String> myText;
  private final Icon myIcon;

  protected AnAction(@NotNull Supplier<String> text, @Nullable Icon icon) {
    myText = text;
    myIcon = icon;
  }

  @NotNull
  public String getTemplateText() {
    return myText.get();
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);
}
