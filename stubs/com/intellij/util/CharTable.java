// Stand-in for the host platform's CharTable: interns token texts.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public interface CharTable {
  @NotNull CharSequence intern(@NotNull CharSequence text);
}
