/*
 * Extension point through which plugins add symbol references for a PSI element;
 * getReferencesOrEmptyCollection asks every registered provider and merges their answers.
 */
package org.jetbrains.plugins.ruby.model.psi.reference;

import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Gives Ruby elements symbol references of their own (registered as
 * {@code org.jetbrains.plugins.ruby.psiOwnSymbolReferenceProvider}).
 */
public interface PsiOwnSymbolReferenceProvider {
  ExtensionPointName<PsiOwnSymbolReferenceProvider> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.ruby.psiOwnSymbolReferenceProvider");

  @NotNull
  Collection<? extends PsiSymbolReference> getReferences(@NotNull PsiElement element);

  /**
   * Results are appended in extension list order with duplicates kept; with no providers, or none
   * giving references, the result is a new empty list.
   */
  static @NotNull Collection<? extends PsiSymbolReference> getReferencesOrEmptyCollection(@NotNull PsiElement element) {
    final List<PsiSymbolReference> result = new ArrayList<>();
    for (PsiOwnSymbolReferenceProvider provider : EP_NAME.getExtensionList()) {
      result.addAll(provider.getReferences(element));
    }
    return result;
  }
}
