/*
 * Stub for a top-level container that records only a qualified name; it always passes an empty
 * member map, so getDocumentationSymbols on it returns an empty map.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.containers;

import com.intellij.psi.stubs.StubElement;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RTopLevelContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RTopLevelContainerStub;

public final class RTopLevelContainerStubImpl extends RContainerStubBase<RTopLevelContainer> implements RTopLevelContainerStub {
  public RTopLevelContainerStubImpl(@Nullable final StubElement<?> parent, @NotNull final FQN fqn) {
    super(parent, RubyElementTypes.TOP_LEVEL_CONTAINER, fqn, Collections.emptyMap());
  }

  @Override
  public @NotNull String toString() {
    return "RTopLevelContainerStubImpl{" +
           "myFQN=" + myFQN +
           "}";
  }
}
