/*
 * Opens the targets of a gutter marker from where it was clicked. It goes straight to the first
 * target whenever a popup can't or needn't be shown. Otherwise it lets the user choose from a list
 * popup anchored at the click point.
 */
package org.jetbrains.plugins.ruby.rails.codeInsight.daemon;

import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.pom.Navigatable;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import java.awt.GraphicsEnvironment;

/**
 * Goes to the targets of a gutter icon: one target at once, several through a list popup at the click.
 */
public final class RailsLineMarkerNavigator {
  private RailsLineMarkerNavigator() {
  }

  public static void openTargets(Navigatable @NotNull [] targets, @NotNull String title, @NotNull PsiElementListCellRenderer renderer,
                                 @NotNull RelativePoint point) {
    if (targets.length == 0) return;
    // Without a display or a component to anchor to, a popup can't be shown, so the first of
    // several targets is opened instead.
    if (targets.length == 1 || GraphicsEnvironment.isHeadless() || point.getComponent() == null) {
      targets[0].navigate(true);
      return;
    }
    JList<Navigatable> list = new JList<>(targets);
    list.setCellRenderer(renderer);
    JPopupMenu popup = new JPopupMenu(title);
    popup.add(new JScrollPane(list));
    list.addListSelectionListener(e -> {
      // Reacts only to a finished, non-empty selection, skipping the intermediate events fired
      // while the choice is still changing.
      if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
        popup.setVisible(false);
        list.getSelectedValue().navigate(true);
      }
    });
    popup.show(point.getComponent(), point.getPoint().x, point.getPoint().y);
  }
}
