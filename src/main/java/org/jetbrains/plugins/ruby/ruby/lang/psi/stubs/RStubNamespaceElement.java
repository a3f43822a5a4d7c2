package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

/**
 * A stub that may open a namespace for the stubs inside it: a class, module or `Class.new do ... end`.
 */
public interface RStubNamespaceElement {
  @NotNull
  FQN getFQN();

  @NotNull
  FQN getFQNWithNesting();

  default boolean isValidNamespace() {
    return true;
  }

  /**
   * `fqn` put inside the nearest enclosing namespace of `stub`, e.g. `B` inside module `A` gives `A::B`.
   */
  @NotNull
  static FQN getFQNForStub(@NotNull StubElement<?> stub, @NotNull FQN fqn) {
    for (StubElement<?> parent = stub.getParentStub(); parent != null; parent = parent.getParentStub()) {
      if (parent instanceof RStubNamespaceElement namespace && namespace.isValidNamespace()) {
        return FQN.Builder.concat(namespace.getFQNWithNesting(), fqn);
      }
    }
    return fqn;
  }
}
