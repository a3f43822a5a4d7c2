// Stand-in for the host platform's FileDocumentManager: the document of a file, over its current text.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileDocumentManager {
  private static final FileDocumentManager ourInstance = new FileDocumentManager();

  @NotNull
  public static FileDocumentManager getInstance() {
    return ourInstance;
  }

  @Nullable
  public Document getDocument(@NotNull VirtualFile file) {
    if (file.isDirectory()) return null;
    CharSequence text = LoadTextUtil.loadText(file);
    return () -> text;
  }
}
