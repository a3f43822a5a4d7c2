package org.jetbrains.plugins.ruby.rdoc;

import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

/**
 * A symbol that only documentation declares.
 */
public interface RDocSymbol extends Symbol {
}
