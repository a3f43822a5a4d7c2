/*
 * A literal expression whose content text getContent returns.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

public interface RLiteral extends RExpression {
  String getContent();
}
