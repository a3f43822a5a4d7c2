/*
 * A ternary expression node with no behaviour beyond the base Ruby element; it only marks the node
 * as an expression.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

/**
 * `condition ? a : b`.
 */
public class RTernaryExpressionImpl extends RPsiElementBaseImpl implements RExpression {
  public RTernaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
