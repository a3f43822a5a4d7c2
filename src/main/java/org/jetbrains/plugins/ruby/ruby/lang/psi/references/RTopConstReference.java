/*
 * Expression element that exposes the one constant it holds.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.references;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

/**
 * `::Constant`.
 */
public interface RTopConstReference extends RExpression {
  /**
   * May be null, so callers must check it before use.
   */
  @Nullable
  RConstant getConstant();
}
