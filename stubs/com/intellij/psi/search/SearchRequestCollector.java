// Stand-in for the host platform's SearchRequestCollector: word searches that a references search asks for;
// ReferencesSearch runs them over the files of their scope once the searches have answered.
package com.intellij.psi.search;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SearchRequestCollector {
  public record WordRequest(@NotNull String word, @NotNull SearchScope scope, boolean caseSensitive,
                            @NotNull RequestResultProcessor processor) {
  }

  private final List<WordRequest> myRequests = new ArrayList<>();

  public void searchWord(@NotNull String word, @NotNull SearchScope scope, boolean caseSensitive, @NotNull RequestResultProcessor processor) {
    myRequests.add(new WordRequest(word, scope, caseSensitive, processor));
  }

  @NotNull
  public List<WordRequest> takeRequests() {
    List<WordRequest> result = new ArrayList<>(myRequests);
    myRequests.clear();
    return result;
  }
}
