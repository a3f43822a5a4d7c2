/*
 * Builds the navigation presentation for a Ruby class. The icon is computed once, when the
 * presentation is created, with the visibility flag. The text and location strings are recomputed
 * through RContainerPresentationUtil each time they are asked for.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Iconable;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;

public final class RClassPresentationUtil {
  private RClassPresentationUtil() {}

  public static @NotNull ItemPresentation getPresentation(@NotNull final RClass rClass) {
    // Computed eagerly and captured, so getIcon returns this same instance for both the open and
    // closed states.
    final Icon icon = RClassPresentationUtilCore.getIcon(rClass, Iconable.ICON_FLAG_VISIBILITY);
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        // An invalid class yields null text rather than formatName's localized invalid marker.
        if (!rClass.isValid()) return null;
        return RContainerPresentationUtil.formatName(rClass, Iconable.ICON_FLAG_VISIBILITY);
      }

      @Override
      public String getLocationString() {
        return TextUtil.wrapInParens(RContainerPresentationUtil.getLocation(rClass));
      }

      @Override
      public Icon getIcon(boolean open) {
        return icon;
      }
    };
  }
}
