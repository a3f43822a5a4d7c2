/*
 * Stub for the OBJECT_CLASS element type, carrying only the container base's qualified name and
 * member map. The constructor fixes the element type, so callers supply just the parent, the name
 * and the members.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.containers;

import com.intellij.psi.stubs.StubElement;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RObjectClassStub;

public final class RObjectClassStubImpl extends RContainerStubBase<RObjectClass> implements RObjectClassStub {
  public RObjectClassStubImpl(@Nullable final StubElement<?> parent,
                              @NotNull final FQN fqn,
                              @NotNull final Map<String, DocumentationSymbol<?>> members) {
    super(parent, RubyElementTypes.OBJECT_CLASS, fqn, members);
  }

  @Override
  public @NotNull String toString() {
    return "RObjectClassStubImpl{" +
           "myFQN=" + myFQN +
           ", myMembers=" + myMembers +
           "}";
  }
}
