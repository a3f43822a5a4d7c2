package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RLiteral;

public interface RNumericConstant extends RLiteral {
  /**
   * The suffix of the literal, such as `r` in `3r` or `i` in `2i`.
   */
  @Nullable
  PsiElement getModifier();
}
