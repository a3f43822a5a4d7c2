// Stand-in for the host platform's PsiReferenceRegistrar: collects pattern and provider pairs.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PsiReferenceRegistrar {
  private final List<Map.Entry<ElementPattern<?>, PsiReferenceProvider>> myProviders = new ArrayList<>();

  /**
   * Providers are kept in registration order with no priority, where the platform also accepts a
   * priority to order them.
   */
  public <T extends PsiElement> void registerReferenceProvider(@NotNull ElementPattern<T> pattern, @NotNull PsiReferenceProvider provider) {
    myProviders.add(Map.entry(pattern, provider));
  }

  /** The references of every provider whose pattern accepts the element. */
  public PsiReference @NotNull [] getReferences(@NotNull PsiElement element) {
    List<PsiReference> result = new ArrayList<>();
    for (Map.Entry<ElementPattern<?>, PsiReferenceProvider> entry : myProviders) {
      ProcessingContext context = new ProcessingContext();
      if (entry.getKey().accepts(element, context)) result.addAll(List.of(entry.getValue().getReferencesByElement(element, context)));
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
