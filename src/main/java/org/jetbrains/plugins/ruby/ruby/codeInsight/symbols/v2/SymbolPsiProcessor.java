package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

/**
 * Receives the children of a symbol one by one; returning false stops the walk.
 */
@FunctionalInterface
public interface SymbolPsiProcessor {
  boolean process(@NotNull Symbol symbol);
}
