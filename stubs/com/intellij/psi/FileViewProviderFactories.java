// Stand-in for the host platform's file view provider factories (extension lang.fileViewProviderFactory):
// the language's registered factory makes the provider, else a single-root one.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class FileViewProviderFactories {
  public static final LanguageExtension<FileViewProviderFactory> INSTANCE =
    new LanguageExtension<>("com.intellij.lang.fileViewProviderFactory");

  private FileViewProviderFactories() {
  }

  @NotNull
  public static FileViewProvider createFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    if (file.getFileType() instanceof LanguageFileType type) {
      Language language = type.getLanguage();
      FileViewProviderFactory factory = INSTANCE.forLanguage(language);
      if (factory != null) return factory.createFileViewProvider(file, language, manager, true);
    }
    return new SingleRootFileViewProvider(manager, file);
  }
}
