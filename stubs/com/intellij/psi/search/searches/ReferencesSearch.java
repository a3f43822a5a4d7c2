// Stand-in for the host platform's ReferencesSearch: asks every references search in plugin.xml (extension
// referencesSearch) for the references to an element.
package com.intellij.psi.search.searches;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

public final class ReferencesSearch {
  private ReferencesSearch() {
  }

  public static boolean search(@NotNull SearchParameters parameters, @NotNull Processor<? super PsiReference> consumer) {
    for (QueryExecutorBase<PsiReference, SearchParameters> executor :
      PluginRegistry.getInstance().<QueryExecutorBase<PsiReference, SearchParameters>>getExtensions("com.intellij.referencesSearch")) {
      if (!executor.execute(parameters, consumer)) return false;
    }
    return true;
  }

  public static class SearchParameters {
    private final PsiElement myElementToSearch;
    private final SearchScope myScope;

    public SearchParameters(@NotNull PsiElement elementToSearch, @NotNull SearchScope scope) {
      myElementToSearch = elementToSearch;
      myScope = scope;
    }

    @NotNull
    public PsiElement getElementToSearch() {
      return myElementToSearch;
    }

    @NotNull
    public SearchScope getEffectiveSearchScope() {
      return myScope;
    }
  }
}
