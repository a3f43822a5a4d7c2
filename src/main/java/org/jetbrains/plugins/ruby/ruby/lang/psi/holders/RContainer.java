/*
 * An element with a body of its own that also acts as a scope holder, a control-flow holder and an
 * FQN owner. It exposes its structure elements, an FQN that includes its nesting, its non-null
 * body as a compound statement, and a symbol type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ControlFlowHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RElementWithFQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

import java.util.List;

/**
 * An element with a body of its own: a file, class, module or method.
 */
public interface RContainer extends RPsiStructureElement, RElementWithFQN, ScopeHolder, ControlFlowHolder {
  @NotNull
  List<RPsiStructureElement> getStructureElements();

  @NotNull
  FQN getFQNWithNesting();

  /**
   * Non-null, so callers can walk the body statements without a null check.
   */
  @NotNull
  RCompoundStatement getCompoundStatement();

  Type getSymbolType();
}
