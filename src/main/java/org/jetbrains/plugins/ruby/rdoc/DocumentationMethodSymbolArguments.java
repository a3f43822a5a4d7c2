/*
 * Holds a documented method's argument descriptions together with the document elements they came
 * from, as immutable copies. EMPTY is the shared instance used when a method has no documented
 * arguments.
 */
package org.jetbrains.plugins.ruby.rdoc;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;

public class DocumentationMethodSymbolArguments {

  public static final DocumentationMethodSymbolArguments EMPTY = new DocumentationMethodSymbolArguments(Collections.emptyList(), null);

  private final @NotNull List<ArgumentInfo> myArgumentInfos;
  private final @Nullable List<RangeInDocumentFakePsiElement> myArgumentElements;

  public DocumentationMethodSymbolArguments(@NotNull List<ArgumentInfo> argumentInfos,
                                            @Nullable List<RangeInDocumentFakePsiElement> argumentElements) {
    myArgumentInfos = List.copyOf(argumentInfos);
    // Null and empty inputs are both turned into an empty list, so despite the @Nullable
    // annotation the getter never returns null. Non-empty input is copied, so later changes to the
    // caller's list do not show through.
    myArgumentElements =
      (argumentElements == null || argumentElements.isEmpty())
      ? Collections.emptyList()
      : List.copyOf(argumentElements);
  }

  public @NotNull List<ArgumentInfo> getArgumentInfos() {
    return myArgumentInfos;
  }

  public @Nullable List<RangeInDocumentFakePsiElement> getArgumentElements() {
    return myArgumentElements;
  }
}
