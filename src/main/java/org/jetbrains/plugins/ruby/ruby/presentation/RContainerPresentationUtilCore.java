/*
 * Builds icons carrying an access-visibility sign. Only RMethod containers are decorated: their
 * base icon and the visibility icon are placed side by side in a two-slot RowIcon. The row is
 * built lazily through IconLoader.createLazy. Any other container keeps its base icon unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.IconManager;
import com.intellij.ui.icons.RowIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

public final class RContainerPresentationUtilCore {

  private RContainerPresentationUtilCore(){}

  public static Icon getIconWithModifiers(RContainer container){
    // Flags 0 ask the container for its undecorated icon, which becomes slot 0 of the row.
    return getIconWithModifiers(container, container.getIcon(0));
  }

  public static Icon getIconWithModifiers(RContainer container, Icon containerIcon){
    if (container instanceof RMethod) {
      RMethod method = (RMethod)container;
      return createIconWithAccessSign(containerIcon, method.getVisibility());
    }
    return containerIcon;
  }

  public static @NotNull Icon createIconWithAccessSign(final @NotNull Icon baseIcon, final @NotNull Visibility withModifier) {
    // The row is only assembled when the lazy icon is first needed. baseIcon and the visibility
    // are captured by the supplier.
    return IconLoader.createLazy(() -> {
      RowIcon icon = IconManager.getInstance().createRowIcon(2);
      icon.setIcon(baseIcon, 0);
      icon.setIcon(getIconForAccessModifier(withModifier), 1);
      return icon;
    });
  }

  @Nullable
  public static Icon getIconForAccessModifier(final Visibility withModifier) {
    if (withModifier == Visibility.PRIVATE) {
      return AllIcons.Nodes.C_private;
    } else if(withModifier == Visibility.PUBLIC) {
      return AllIcons.Nodes.C_public;
    } else if(withModifier == Visibility.PROTECTED) {
      return AllIcons.Nodes.C_protected;
    }
    // A visibility other than private, public or protected yields null, so slot 1 of the row is
    // set to null.
    return null;
  }
}
