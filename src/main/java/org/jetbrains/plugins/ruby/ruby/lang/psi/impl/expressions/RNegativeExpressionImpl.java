/*
 * Unary negation expression node whose behaviour, including visitor handling, all comes from
 * RUnaryExpressionBase.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;

import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RUnaryExpression;

public class RNegativeExpressionImpl extends RUnaryExpressionBase implements RUnaryExpression {
  public RNegativeExpressionImpl(final ASTNode astNode) {
    super(astNode);
  }
}
