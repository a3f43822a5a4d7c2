/*
 * Stub for a Ruby module: a container stub with a qualified name and a member map, whose element
 * type is fixed to the module type. It adds no state of its own.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.containers;

import com.intellij.psi.stubs.StubElement;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RModuleStub;

public final class RModuleStubImpl extends RContainerStubBase<RModule> implements RModuleStub {
  public RModuleStubImpl(@Nullable final StubElement<?> parent,
                         @NotNull final FQN fqn,
                         @NotNull final Map<String, DocumentationSymbol<?>> members) {
    super(parent, RubyElementTypes.MODULE, fqn, members);
  }

  @Override
  public @NotNull String toString() {
    return "RModuleStubImpl{" +
           "myFQN=" + myFQN +
           ", myMembers=" + myMembers +
           "}";
  }
}
