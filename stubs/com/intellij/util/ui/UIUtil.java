// Stand-in for the host platform's UIUtil.
package com.intellij.util.ui;

import com.intellij.ui.PanelWithAnchor;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public final class UIUtil {
  private UIUtil() {
  }

  /** Gives all panels the widest of their anchors, and returns it. */
  @Nullable
  public static JComponent mergeComponentsWithAnchor(PanelWithAnchor... panels) {
    JComponent anchor = null;
    for (PanelWithAnchor panel : panels) {
      JComponent a = panel == null ? null : panel.getAnchor();
      if (a != null && (anchor == null || a.getPreferredSize().width > anchor.getPreferredSize().width)) anchor = a;
    }
    for (PanelWithAnchor panel : panels) {
      if (panel != null) panel.setAnchor(anchor);
    }
    return anchor;
  }
}
