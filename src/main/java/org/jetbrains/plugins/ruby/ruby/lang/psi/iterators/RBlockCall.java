package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RNamespace;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLoopStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * A call with a block: `foo(a) { |x| ... }` or `foo a do |x| ... end`.
 */
public interface RBlockCall extends RPossibleCall, RNamespace, RLoopStatement, RExpression {
  @NotNull
  RPossibleCall getCall();

  @NotNull
  RCodeBlock getBlock();

  /**
   * The namespace the block opens when its call type gives one, else FQN.INVALID.
   */
  @NotNull
  FQN getFQN();

  @NotNull
  FQN getFQNWithNesting();
}
