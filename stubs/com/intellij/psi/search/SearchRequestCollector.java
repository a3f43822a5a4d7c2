// Stand-in for the host platform's SearchRequestCollector: word searches, and custom searches handed the
// consumer, that a references search asks for; ReferencesSearch runs them once the searches have answered.
package com.intellij.psi.search;

import com.intellij.psi.PsiReference;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SearchRequestCollector {
  public record WordRequest(@NotNull String word, @NotNull SearchScope scope, boolean caseSensitive,
                            @NotNull RequestResultProcessor processor) {
  }

  private final List<WordRequest> myRequests = new ArrayList<>();
  private final List<Processor<Processor<? super PsiReference>>> myCustomRequests = new ArrayList<>();

  public void searchWord(@NotNull String word, @NotNull SearchScope scope, boolean caseSensitive, @NotNull RequestResultProcessor processor) {
    myRequests.add(new WordRequest(word, scope, caseSensitive, processor));
  }

  public void searchCustom(@NotNull Processor<Processor<? super PsiReference>> searchRequest) {
    myCustomRequests.add(searchRequest);
  }

  @NotNull
  public List<Processor<Processor<? super PsiReference>>> takeCustomRequests() {
    List<Processor<Processor<? super PsiReference>>> result = new ArrayList<>(myCustomRequests);
    myCustomRequests.clear();
    return result;
  }

  @NotNull
  public List<WordRequest> takeRequests() {
    List<WordRequest> result = new ArrayList<>(myRequests);
    myRequests.clear();
    return result;
  }
}
