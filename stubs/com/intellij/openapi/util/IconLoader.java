// Stand-in for the host platform's IconLoader: icons are blank 16x16 placeholders named by their path
// (no image files are shipped); a lazy icon asks its supplier on first use.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.util.function.Supplier;

public final class IconLoader {
  private IconLoader() {
  }

  @NotNull
  public static Icon getIcon(@NotNull String path, @NotNull Class<?> aClass) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }

      @Override
      public String toString() {
        return path;
      }
    };
  }

  @NotNull
  public static Icon createLazy(@NotNull Supplier<? extends Icon> producer) {
    return new Icon() {
      private Icon myIcon;

      private synchronized Icon icon() {
        if (myIcon == null) myIcon = producer.get();
        return myIcon;
      }

      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        icon().paintIcon(c, g, x, y);
      }

      @Override
      public int getIconWidth() {
        return icon().getIconWidth();
      }

      @Override
      public int getIconHeight() {
        return icon().getIconHeight();
      }

      @Override
      public String toString() {
        return icon().toString();
      }
    };
  }
}
