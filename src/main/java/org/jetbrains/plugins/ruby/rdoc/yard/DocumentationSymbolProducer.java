/*
 * Lets a documentation tag hand out the members it declares, as a non-null collection of
 * documentation symbols.
 */
package org.jetbrains.plugins.ruby.rdoc.yard;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;

import java.util.Collection;

/**
 * A tag that declares members.
 */
public interface DocumentationSymbolProducer {
  @NotNull
  Collection<DocumentationSymbol<?>> createDocumentationSymbols();
}
