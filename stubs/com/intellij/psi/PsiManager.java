// Stand-in for the host platform's PsiManager: finds the PSI file or directory of a virtual file.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PsiManager extends UserDataHolderBase {
  private final Project myProject;
  private final Map<VirtualFile, FileViewProvider> myProviders = new ConcurrentHashMap<>();
  private final Map<VirtualFile, Long> myStamps = new ConcurrentHashMap<>();

  public PsiManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiManager getInstance(@NotNull Project project) {
    return project.getService(com.intellij.psi.impl.PsiManagerEx.class);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public PsiFile findFile(@NotNull VirtualFile file) {
    if (file.isDirectory() || !file.isValid()) return null;
    FileViewProvider provider = findViewProvider(file);
    return provider.getPsi(provider.getBaseLanguage());
  }

  @NotNull
  public synchronized FileViewProvider findViewProvider(@NotNull VirtualFile file) {
    Long stamp = myStamps.get(file);
    // A changed modification stamp drops the whole provider, so the next look-up builds a new PSI
    // tree, while IntelliJ reparses the existing file in place.
    if (stamp == null || stamp != file.getModificationStamp()) {
      myProviders.remove(file);
      myStamps.put(file, file.getModificationStamp());
    }
    return myProviders.computeIfAbsent(file, f -> FileViewProviderFactories.createFileViewProvider(this, f));
  }

  @Nullable
  public PsiDirectory findDirectory(@NotNull VirtualFile file) {
    return file.isDirectory() ? new PsiDirectory(this, file) : null;
  }

  public boolean areElementsEquivalent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    return element1 == element2 || element1 != null && element1.isEquivalentTo(element2);
  }

  /** Forgets every parsed file, so the next look-up parses the text again. */
  public void dropPsiCaches() {
    myProviders.clear();
    myStamps.clear();
  }
}
