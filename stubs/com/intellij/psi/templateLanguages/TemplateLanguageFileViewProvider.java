// Stand-in for the host platform's TemplateLanguageFileViewProvider: a template file's provider, which knows
// the language of the text between the template's tags.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public interface TemplateLanguageFileViewProvider {
  @NotNull Language getTemplateDataLanguage();
}
