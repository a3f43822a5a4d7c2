package org.jetbrains.plugins.ruby.ruby.lang.psi.references;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * `receiver.value` or `receiver::Value`.
 */
public interface RReference extends RPossibleCall, RExpression {
  /**
   * The part after the delimiter.
   */
  @Nullable
  RPsiElement getValue();
}
