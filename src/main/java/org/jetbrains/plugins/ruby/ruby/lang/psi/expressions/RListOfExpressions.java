/*
 * A list of PSI elements that can be read as a non-null list, as a non-null iterator, or through
 * its first element alone, which is nullable.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.Iterator;
import java.util.List;

public interface RListOfExpressions extends RPsiElement {
  @NotNull
  List<RPsiElement> getElements();

  @NotNull
  Iterator<? extends RPsiElement> getElementsIterator();

  @Nullable
  RPsiElement getFirstElement();
}
