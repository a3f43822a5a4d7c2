// Stand-in for the host platform's ComponentContainer: something that shows a Swing component.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface ComponentContainer {
  @NotNull JComponent getComponent();
}
