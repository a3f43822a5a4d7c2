// Stand-in for the host platform's FileEditorManager: a project's list of open files (no editor windows here).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FileEditorManager {
  private static final Map<Project, FileEditorManager> ourInstances = new WeakHashMap<>();
  private final List<VirtualFile> myOpenFiles = new ArrayList<>();

  @NotNull
  public static synchronized FileEditorManager getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new FileEditorManager());
  }

  /**
   * The focusEditor argument is ignored and the file is only added to a list, whereas the platform
   * opens an editor tab for it.
   */
  public synchronized void openFile(@NotNull VirtualFile file, boolean focusEditor) {
    if (!myOpenFiles.contains(file)) myOpenFiles.add(file);
  }

  public synchronized VirtualFile @NotNull [] getOpenFiles() {
    return myOpenFiles.toArray(VirtualFile[]::new);
  }

  @Nullable
  public Editor getSelectedTextEditor() {
    // Always null in this stub, unlike the platform, which gives the editor of the selected text
    // tab when there is one.
    return null;
  }
}
