package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RBlockCallStub;

/**
 * A call type whose block opens a namespace, as `Class.new do ... end` does; the block call is then an RNamespace.
 */
public interface RubyCallTypeWithScopeContext {
  @NotNull
  FQN getScopeContext(@NotNull RBlockCall blockCall);

  @NotNull
  FQN getScopeContext(@NotNull RBlockCallStub blockCallStub);
}
