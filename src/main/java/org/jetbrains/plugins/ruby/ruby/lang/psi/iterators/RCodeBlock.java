package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ControlFlowHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgumentList;

/**
 * The block of a block call: `{ |x| ... }` or `do |x| ... end`.
 */
public interface RCodeBlock extends RPsiElement, ScopeHolder, ControlFlowHolder {
  @Nullable
  RBlockArgumentList getBlockArguments();

  @NotNull
  RCompoundStatement getCompoundStatement();

  @Nullable
  RBlockCall getBlockCall();

  /**
   * The body with its rescue, else and ensure parts; only a do-end block has one.
   */
  @Nullable
  RBodyStatement getBodyStatement();
}
