// Stand-in for the host platform's VfsUtilCore.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VfsUtilCore {
  private VfsUtilCore() {
  }

  /** The path of a URL such as file:///a/b (the part after "://"), or the text itself. */
  @NotNull
  public static String urlToPath(@Nullable String url) {
    if (url == null) return "";
    int i = url.indexOf("://");
    return i < 0 ? url : url.substring(i + 3);
  }
}
