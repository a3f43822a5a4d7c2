/*
 * PSI implementation of a .() call built over its AST node, adding nothing to RPsiElementBaseImpl
 * beyond the RLambdaCall type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.RLambdaCall;

/**
 * A call through `.()`.
 */
public class RLambdaCallImpl extends RPsiElementBaseImpl implements RLambdaCall {
  public RLambdaCallImpl(@NotNull ASTNode node) {
    super(node);
  }
}
