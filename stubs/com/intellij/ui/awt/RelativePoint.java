// Stand-in for the host platform's RelativePoint: a point on a component, such as where the mouse was.
package com.intellij.ui.awt;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(@NotNull MouseEvent event) {
    myComponent = event.getComponent();
    myPoint = event.getPoint();
  }

  public Component getComponent() {
    return myComponent;
  }

  @NotNull
  public Point getPoint() {
    return myPoint;
  }
}
