// Stand-in for the host platform's RowIcon: icons painted side by side.
package com.intellij.ui.icons;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;

public class RowIcon implements Icon {
  private final Icon[] myIcons;

  public RowIcon(int iconCount) {
    myIcons = new Icon[iconCount];
  }

  public void setIcon(@Nullable Icon icon, int index) {
    myIcons[index] = icon;
  }

  @Nullable
  public Icon getIcon(int index) {
    return myIcons[index];
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (Icon icon : myIcons) {
      if (icon == null) continue;
      icon.paintIcon(c, g, x, y);
      x += icon.getIconWidth();
    }
  }

  @Override
  public int getIconWidth() {
    return Arrays.stream(myIcons).filter(i -> i != null).mapToInt(Icon::getIconWidth).sum();
  }

  @Override
  public int getIconHeight() {
    return Arrays.stream(myIcons).filter(i -> i != null).mapToInt(Icon::getIconHeight).max().orElse(0);
  }

  @Override
  public String toString() {
    return "Row" + Arrays.toString(myIcons);
  }
}
