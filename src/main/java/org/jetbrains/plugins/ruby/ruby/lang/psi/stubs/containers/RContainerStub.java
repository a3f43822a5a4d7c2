/*
 * Stub of a named container that gives its own name, its name within enclosing namespaces and its
 * documentation symbols by key; all three are non-null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

import java.util.Map;

public interface RContainerStub<T extends PsiElement> extends StubElement<T> {
  @NotNull
  FQN getFQN();

  @NotNull
  FQN getFQNWithNesting();

  @NotNull
  Map<String, DocumentationSymbol<?>> getDocumentationSymbols();
}
