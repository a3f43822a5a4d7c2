package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;

/**
 * A call type whose calls make a class or module, such as `Struct.new`; its first argument names it.
 */
public interface ClassModuleCallType {
  @Nullable
  FQN getClassModuleFQN(@NotNull RPossibleCall call);
}
