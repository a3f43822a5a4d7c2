// Stand-in for the host platform's LoadTextUtil: the text of a file, with line breaks made \n.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class LoadTextUtil {
  private LoadTextUtil() {
  }

  @NotNull
  public static CharSequence loadText(@NotNull VirtualFile file) {
    try {
      return new String(file.contentsToByteArray(), file.getCharset()).replace("\r\n", "\n").replace('\r', '\n');
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
