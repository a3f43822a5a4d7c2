/*
 * Extension point through which plugins add symbol declarations for a PSI element;
 * getDeclarationsOrEmptyCollection asks every registered provider and merges their answers.
 */
package org.jetbrains.plugins.ruby.model.psi.declaration;

import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Gives Ruby elements the symbols they declare (registered as
 * {@code org.jetbrains.plugins.ruby.psiOwnSymbolDeclarationProvider}).
 */
public interface PsiOwnSymbolDeclarationProvider {
  ExtensionPointName<PsiOwnSymbolDeclarationProvider> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.ruby.psiOwnSymbolDeclarationProvider");

  @NotNull
  Collection<? extends PsiSymbolDeclaration> getDeclarations(@NotNull PsiElement element);

  /**
   * Results are appended in extension list order with duplicates kept; with no providers, or none
   * declaring anything, the result is a new empty list.
   */
  static @NotNull Collection<? extends PsiSymbolDeclaration> getDeclarationsOrEmptyCollection(@NotNull PsiElement element) {
    final List<PsiSymbolDeclaration> result = new ArrayList<>();
    for (PsiOwnSymbolDeclarationProvider provider : EP_NAME.getExtensionList()) {
      result.addAll(provider.getDeclarations(element));
    }
    return result;
  }
}
