// Stand-in for the host platform's SharedImplUtil.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.util.CharTable;
import org.jetbrains.annotations.NotNull;

public final class SharedImplUtil {
  private static final CharTable ourCharTable = text -> text.toString().intern();

  private SharedImplUtil() {
  }

  @NotNull
  public static CharTable findCharTableByTree(@NotNull ASTNode tree) {
    // The tree is ignored here: every tree shares one table that interns text, unlike the
    // platform's per-file table.
    return ourCharTable;
  }
}
