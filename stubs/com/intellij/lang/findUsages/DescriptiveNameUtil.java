// Stand-in for the host platform's DescriptiveNameUtil: the name the element's language find-usages
// provider gives, else the element's own name.
package com.intellij.lang.findUsages;

import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

public final class DescriptiveNameUtil {
  private static final LanguageExtension<FindUsagesProvider> PROVIDERS = new LanguageExtension<>("com.intellij.lang.findUsagesProvider");

  private DescriptiveNameUtil() {
  }

  @NotNull
  public static String getDescriptiveName(@NotNull PsiElement element) {
    FindUsagesProvider provider = PROVIDERS.forLanguage(element.getLanguage());
    if (provider != null) return provider.getDescriptiveName(element);
    String name = element instanceof PsiNamedElement named ? named.getName() : null;
    return name == null ? "" : name;
  }
}
