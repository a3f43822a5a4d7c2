/*
 * Indexing such as `a[i, j]`, modelled as a call; getIndexes returns the non-null list of
 * expressions between the brackets.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

import java.util.List;

public interface RArrayIndexing extends RCall {
  @NotNull
  List<RPsiElement> getIndexes();
}
