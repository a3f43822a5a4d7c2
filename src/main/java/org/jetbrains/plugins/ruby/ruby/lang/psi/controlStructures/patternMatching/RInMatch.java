/*
 * A standalone pattern match. It exposes the matched value, the `in` or `=>` operator, and the
 * pattern. The value and operator are non-null; the pattern is nullable.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `expr in pattern`, `expr => pattern`.
 */
public interface RInMatch extends RPsiElement {
  @NotNull
  PsiElement getOperator();

  @Nullable
  PsiElement getPattern();

  @NotNull
  PsiElement getValue();
}
