// Stand-in for the host platform's Document: the text of a file being edited.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Document {
  @NotNull CharSequence getCharsSequence();

  default int getLineNumber(int offset) {
    CharSequence text = getCharsSequence();
    int line = 0;
    for (int i = 0; i < Math.min(offset, text.length()); i++) {
      if (text.charAt(i) == '\n') line++;
    }
    return line;
  }

  /** The guarded (read-only) range that meets [start, end], if any. */
  @Nullable
  default TextRange getRangeGuard(int start, int end) {
    return null;
  }
}
