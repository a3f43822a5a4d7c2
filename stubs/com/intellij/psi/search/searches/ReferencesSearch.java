// Stand-in for the host platform's ReferencesSearch: asks every references search in plugin.xml (extension
// referencesSearch) for the references to an element, then runs the word searches they asked for: each
// occurrence of the word in a file of the scope goes, with the leaf it lies in, to the request's processor;
// then the custom searches they asked for, each handed the consumer.
package com.intellij.psi.search.searches;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.SearchRequestCollector;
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
    VirtualFile base = parameters.getElementToSearch().getProject().getBaseDir();
    for (SearchRequestCollector.WordRequest request : parameters.getOptimizer().takeRequests()) {
      if (base == null) continue;
      for (VirtualFile file : FileTypeIndex.filesIn(base, request.scope())) {
        if (!searchWord(file, PsiManager.getInstance(parameters.getElementToSearch().getProject()), request, consumer)) return false;
      }
    }
    for (Processor<Processor<? super PsiReference>> request : parameters.getOptimizer().takeCustomRequests()) {
      if (!request.process(consumer)) return false;
    }
    return true;
  }

  private static boolean searchWord(VirtualFile file, PsiManager manager, SearchRequestCollector.WordRequest request,
                                    Processor<? super PsiReference> consumer) {
    PsiFile psiFile = manager.findFile(file);
    if (psiFile == null) return true;
    String text = psiFile.getText();
    String word = request.word();
    String haystack = request.caseSensitive() ? text : text.toLowerCase();
    String needle = request.caseSensitive() ? word : word.toLowerCase();
    for (int offset = haystack.indexOf(needle); offset >= 0; offset = haystack.indexOf(needle, offset + 1)) {
      // Word edges are tested with Character.isLetterOrDigit on the raw text of every file in
      // scope, so an underscore or dollar sign next to the word counts as an edge: "id" matches
      // inside "my_id". The platform finds candidate files through its word index and treats Java
      // identifier characters as part of a word.
      boolean wordStart = offset == 0 || !Character.isLetterOrDigit(text.charAt(offset - 1));
      int end = offset + word.length();
      boolean wordEnd = end >= text.length() || !Character.isLetterOrDigit(text.charAt(end));
      if (!wordStart || !wordEnd) continue;
      PsiElement leaf = psiFile.findElementAt(offset);
      if (leaf != null && !request.processor().processTextOccurrence(leaf, offset - leaf.getTextRange().getStartOffset(), consumer)) {
        return false;
      }
    }
    return true;
  }

  public static class SearchParameters {
    private final PsiElement myElementToSearch;
    private final SearchScope myScope;
    private final SearchRequestCollector myOptimizer = new SearchRequestCollector();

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

    @NotNull
    public SearchRequestCollector getOptimizer() {
      return myOptimizer;
    }
  }
}
