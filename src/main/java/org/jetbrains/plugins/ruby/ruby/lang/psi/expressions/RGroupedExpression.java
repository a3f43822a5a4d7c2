/*
 * A parenthesized expression whose inner expression is nullable, so callers check it before use.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RGroupedExpression extends RExpression {
  @Nullable
  RPsiElement getExpression();
}
