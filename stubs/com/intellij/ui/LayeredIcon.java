// Stand-in for the host platform's LayeredIcon: icons painted one over another.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;

public class LayeredIcon implements Icon {
  private final Icon[] myLayers;

  public LayeredIcon(int layerCount) {
    myLayers = new Icon[layerCount];
  }

  public void setIcon(@Nullable Icon icon, int layer) {
    myLayers[layer] = icon;
  }

  @Nullable
  public Icon getIcon(int layer) {
    return myLayers[layer];
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    // Every non-null layer is painted at the same origin; the platform's LayeredIcon also supports
    // per-layer shifts and disabling layers.
    for (Icon layer : myLayers) {
      if (layer != null) layer.paintIcon(c, g, x, y);
    }
  }

  @Override
  public int getIconWidth() {
    return Arrays.stream(myLayers).filter(i -> i != null).mapToInt(Icon::getIconWidth).max().orElse(0);
  }

  @Override
  public int getIconHeight() {
    return Arrays.stream(myLayers).filter(i -> i != null).mapToInt(Icon::getIconHeight).max().orElse(0);
  }

  @Override
  public String toString() {
    return "Layered" + Arrays.toString(myLayers);
  }
}
