// Stand-in for the host platform's SearchScope: a set of files to search.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class SearchScope {
  public abstract boolean contains(@NotNull VirtualFile file);
}
