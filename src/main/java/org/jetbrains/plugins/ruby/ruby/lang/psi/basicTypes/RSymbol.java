package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * `:name` or `:"name"`.
 */
public interface RSymbol extends RExpression {
  /**
   * The part after the colon: the name, or the string literal of a quoted symbol.
   */
  @NotNull
  PsiElement getContent();

  @NotNull
  String getValue();
}
