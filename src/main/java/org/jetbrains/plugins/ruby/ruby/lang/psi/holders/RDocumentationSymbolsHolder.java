package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.Map;

public interface RDocumentationSymbolsHolder extends RPsiElement {
  /**
   * The members that YARD directives in this holder's comments declare, by name.
   */
  @NotNull
  Map<String, DocumentationSymbol<?>> getDocumentationSymbols();
}
