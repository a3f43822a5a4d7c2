/*
 * Element interface for a call with arguments, seen at once as a possible call, an expression and
 * a named element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;

/**
 * A call with arguments: `foo a`, `foo(a)`, `obj.foo(a)`.
 */
public interface RCall extends RPossibleCall, RExpression, PsiNamedElement {
  /**
   * Annotated not null, so callers such as isClassName read its first element without a check.
   */
  @NotNull
  RListOfExpressions getCallArguments();
}
