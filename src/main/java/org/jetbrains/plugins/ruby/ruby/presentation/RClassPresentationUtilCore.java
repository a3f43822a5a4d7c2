/*
 * Picks the icon for a Ruby class. Without flags it returns the plain class icon, or for an
 * RObjectClass the class icon with a static mark layered over it. With the visibility flag it
 * defers to RContainerPresentationUtilCore, which only adds an access sign for methods.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Iconable;
import com.intellij.ui.LayeredIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;

public final class RClassPresentationUtilCore {
  private RClassPresentationUtilCore() {}

  public static Icon getIcon() {
    return AllIcons.Nodes.Class;
  }

  public static Icon getIcon(@NotNull final RClass rClass) {
    if (rClass instanceof RObjectClass) {
      // Two layers: the class icon sits at index 0 as the base, and the static mark at index 1
      // goes over it.
      LayeredIcon result = new LayeredIcon(2);
      result.setIcon(AllIcons.Nodes.StaticMark, 1);
      result.setIcon(AllIcons.Nodes.Class, 0);
      return result;
    }
    return AllIcons.Nodes.Class;
  }

  public static Icon getIcon(@NotNull final RClass rClass, final int flags) {
    // Every bit of ICON_FLAG_VISIBILITY must be present, not just some of them. The container path
    // asks the class for its own getIcon(0) and decorates it only when the container is an
    // RMethod.
    if ((flags & Iconable.ICON_FLAG_VISIBILITY) == Iconable.ICON_FLAG_VISIBILITY) {
      return RContainerPresentationUtilCore.getIconWithModifiers(rClass);
    }
    return getIcon(rClass);
  }
}
