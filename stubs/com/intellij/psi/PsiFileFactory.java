// Stand-in for the host platform's PsiFileFactory: makes PSI files over text held in memory.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiFileFactory {
  @NotNull
  public static PsiFileFactory getInstance(@NotNull Project project) {
    return project.getService(PsiFileFactoryImpl.class);
  }

  @Nullable
  public abstract PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text);
}
