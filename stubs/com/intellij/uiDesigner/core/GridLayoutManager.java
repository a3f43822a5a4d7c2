// Stand-in for the host platform's GridLayoutManager: the form grid, laid out by GridBagLayout from the
// GridConstraints (which are GridBagConstraints).
package com.intellij.uiDesigner.core;

import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridLayoutManager extends GridBagLayout {
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap) {
  }

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap, boolean sameSizeHorizontally,
                           boolean sameSizeVertically) {
  }
}
