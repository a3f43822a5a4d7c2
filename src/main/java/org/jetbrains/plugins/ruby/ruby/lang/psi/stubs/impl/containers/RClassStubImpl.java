/*
 * Stub for a Ruby class that adds an optional superclass name to the container stub's qualified
 * name and member map. The element type is fixed to the class type, so callers pass only the
 * parent, the names and the members.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.containers;

import com.intellij.psi.stubs.StubElement;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RClassStub;

public final class RClassStubImpl extends RContainerStubBase<RClass> implements RClassStub {
  /**
   * Null when the constructor received no superclass name; getSuperClass passes that null through,
   * so callers must handle it.
   */
  private final FQN mySuperClassFqn;

  public RClassStubImpl(@Nullable final StubElement parent,
                        @NotNull final FQN fqn,
                        @Nullable final FQN superClassFqn,
                        @NotNull final Map<String, DocumentationSymbol<?>> members) {
    super(parent, RubyElementTypes.CLASS, fqn, members);
    mySuperClassFqn = superClassFqn;
  }

  @Override
  @Nullable
  public FQN getSuperClass() {
    return mySuperClassFqn;
  }

  @Override
  public @NotNull String toString() {
    return "RClassStubImpl{" +
           "myFQN=" + myFQN +
           ", mySuperClassFqn=" + mySuperClassFqn +
           ", myMembers=" + myMembers +
           "}";
  }
}
