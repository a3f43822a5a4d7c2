// Stand-in for the host platform's IconManager: makes row icons and placeholder icons for paths.
package com.intellij.ui;

import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.icons.RowIcon;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class IconManager {
  private static final IconManager ourInstance = new IconManager();

  @NotNull
  public static IconManager getInstance() {
    return ourInstance;
  }

  @NotNull
  public RowIcon createRowIcon(int iconCount) {
    return new RowIcon(iconCount);
  }

  @NotNull
  public Icon loadRasterizedIcon(@NotNull String path, @NotNull ClassLoader classLoader, int cacheKey, int flags) {
    // Ignores classLoader, cacheKey and flags and loads the path relative to this class, unlike
    // the platform, which uses the given class loader.
    return IconLoader.getIcon(path, IconManager.class);
  }

  @NotNull
  public Icon loadRasterizedIcon(@NotNull String path, @NotNull String expUIPath, @NotNull ClassLoader classLoader, int cacheKey, int flags) {
    return IconLoader.getIcon(path, IconManager.class);
  }
}
