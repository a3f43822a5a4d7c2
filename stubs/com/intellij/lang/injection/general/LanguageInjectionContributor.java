// Stand-in for the host platform's LanguageInjectionContributor: tells which language to inject into an element.
package com.intellij.lang.injection.general;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LanguageInjectionContributor {
  /** The contributors registered per language (extension languageInjectionContributor). */
  com.intellij.lang.LanguageExtension<LanguageInjectionContributor> INJECTOR_EXTENSION =
    new com.intellij.lang.LanguageExtension<>("com.intellij.languageInjectionContributor");

  @Nullable Injection getInjection(@NotNull PsiElement context);
}
