/*
 * Node for a pin-operator expression in a pattern, which holds its expression inside a
 * grouped-expression child. The getter fetches that child and fails immediately if the parser did
 * not produce one. The accept method sends Ruby visitors to their dedicated callback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RPatternExprRef;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RGroupedExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RPatternExprRefImpl extends RPsiElementBaseImpl implements RPatternExprRef {
  public RPatternExprRefImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @NotNull
  @Override
  public RGroupedExpression getGroupedExpression() {
    // Uses the first direct RGroupedExpression child. If there is none, a NullPointerException is
    // thrown with the message below.
    return Objects.requireNonNull(PsiTreeUtil.getChildOfType(this, RGroupedExpression.class),
      "Pattern matching pin operator is expected to be parsed with RGroupedExpression");
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRPatternExprRef(this);
    } else {
      super.accept(visitor);
    }
  }
}
