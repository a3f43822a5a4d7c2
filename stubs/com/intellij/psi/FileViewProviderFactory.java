// Stand-in for the host platform's FileViewProviderFactory.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface FileViewProviderFactory {
  @NotNull FileViewProvider createFileViewProvider(@NotNull VirtualFile file, Language language, @NotNull PsiManager manager,
                                                   boolean eventSystemEnabled);
}
