// Stand-in for the host platform's LanguageFileType: a file type whose files are in one language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public abstract class LanguageFileType implements FileType {
  private final Language myLanguage;

  protected LanguageFileType(@NotNull Language language) {
    myLanguage = language;
  }

  protected LanguageFileType(@NotNull Language language, boolean secondary) {
    this(language);
  }

  @NotNull
  public final Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return getName();
  }
}
