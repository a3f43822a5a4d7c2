/*
 * Stub of a block call that may also act as a namespace; it holds its call type data, its command
 * name and its documentation symbols by key.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RStubNamespaceElement;

import java.util.Map;

public interface RBlockCallStub extends StubElement<RBlockCall>, RStubNamespaceElement {
  @NotNull
  RubyCallTypeBase.Data<?> getCallData();

  /**
   * Unlike the call data, this getter is not annotated as non-null.
   */
  String getCommandName();

  @NotNull
  Map<String, DocumentationSymbol<?>> getDocumentationSymbols();
}
