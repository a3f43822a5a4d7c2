// Stand-in for the host platform's PsiFileFactoryImpl: parses text through a light virtual file and the
// view provider its language makes.
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactories;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiFileFactoryImpl extends PsiFileFactory {
  private final Project myProject;

  public PsiFileFactoryImpl(@NotNull Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    return trySetupPsiForFile(new LightVirtualFile(name, language, text), language, false, true);
  }

  /** The PSI of the file in the language, from a view provider made for it (not kept by the PSI manager). */
  @Nullable
  public PsiFile trySetupPsiForFile(@NotNull LightVirtualFile file, @NotNull Language language, boolean physical, boolean markAsCopy) {
    FileViewProvider provider = FileViewProviderFactories.createFileViewProvider(PsiManager.getInstance(myProject), file);
    return provider.getPsi(language);
  }
}
