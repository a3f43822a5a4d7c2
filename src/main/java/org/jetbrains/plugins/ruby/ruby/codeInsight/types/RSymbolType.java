package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

/**
 * The type of the instances of a class or module symbol.
 */
public interface RSymbolType extends RType {
  @NotNull
  Symbol getSymbol();
}
