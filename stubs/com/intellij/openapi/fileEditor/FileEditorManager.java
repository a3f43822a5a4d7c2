// Stand-in for the host platform's FileEditorManager: no editor windows are open here.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileEditorManager {
  private static final FileEditorManager ourInstance = new FileEditorManager();

  @NotNull
  public static FileEditorManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  @Nullable
  public Editor getSelectedTextEditor() {
    return null;
  }
}
