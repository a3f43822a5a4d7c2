// Stand-in for the host platform's ModuleUtilCore: a file belongs to the module when it lies in the project folder.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  @Nullable
  public static Module findModuleForFile(@Nullable VirtualFile file, @NotNull Project project) {
    if (file == null || !GlobalSearchScope.projectScope(project).contains(file)) return null;
    // Any file in the project scope maps to the one module here, while the platform picks the
    // module whose content holds the file.
    return ModuleManager.getInstance(project).getModules()[0];
  }

  @Nullable
  public static Module findModuleForPsiElement(@NotNull PsiElement element) {
    if (element instanceof PsiDirectory directory) return findModuleForFile(directory.getVirtualFile(), element.getProject());
    PsiFile file = element.getContainingFile();
    return file == null ? null : findModuleForFile(file.getOriginalFile().getVirtualFile(), element.getProject());
  }
}
