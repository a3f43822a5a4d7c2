/*
 * Holds a parsed `@yield` tag: the names listed in its brackets and its description, which only
 * toString reads back.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;

import java.util.List;

/**
 * {@code @yield [a, b] text}: the names of the values passed to the block.
 */
public class YardYieldTag extends YARDTag {
  private final List<String> myVariableNames;
  private final String myDescription;

  public YardYieldTag(@NotNull RangeInDocumentFakePsiElement psiElement, @NotNull List<String> variableNames, @NotNull String description) {
    super(psiElement);
    // The names are copied into an unmodifiable list, so later changes to the caller's list do not
    // show here. List.copyOf throws on a null element.
    myVariableNames = List.copyOf(variableNames);
    myDescription = description;
  }

  @Override
  public String toString() {
    return "@yield " + myVariableNames + " " + myDescription;
  }
}
