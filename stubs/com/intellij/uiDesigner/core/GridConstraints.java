// Stand-in for the host platform's GridConstraints: a cell of the form grid, turned into GridBag terms.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

public class GridConstraints extends GridBagConstraints {
  public static final int ANCHOR_CENTER = 0;
  /**
   * 1 here, where the platform's value is 8, since its anchors are bit flags (north 1, south 2,
   * east 4, west 8).
   */
  public static final int ANCHOR_WEST = 1;
  public static final int FILL_NONE = 0;
  public static final int FILL_HORIZONTAL = 1;
  public static final int FILL_VERTICAL = 2;
  public static final int FILL_BOTH = 3;
  public static final int SIZEPOLICY_FIXED = 0;
  public static final int SIZEPOLICY_CAN_SHRINK = 1;
  public static final int SIZEPOLICY_CAN_GROW = 2;
  public static final int SIZEPOLICY_WANT_GROW = 4;

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize, 0);
  }

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent) {
    gridy = row;
    gridx = column;
    gridheight = rowSpan;
    gridwidth = colSpan;
    // Only west is told apart, with any other anchor centred, and the three size arguments are
    // dropped, which the platform's class keeps.
    this.anchor = anchor == ANCHOR_WEST ? LINE_START : CENTER;
    this.fill = fill == FILL_BOTH ? BOTH : fill == FILL_HORIZONTAL ? HORIZONTAL : fill == FILL_VERTICAL ? VERTICAL : NONE;
    weightx = (hSizePolicy & SIZEPOLICY_WANT_GROW) != 0 ? 1 : 0;
    weighty = (vSizePolicy & SIZEPOLICY_WANT_GROW) != 0 ? 1 : 0;
    insets.left = indent * 10;
  }
}
