/*
 * Stub for an array-indexing expression that may act as a method call. All state and lookup logic
 * come from RPossibleCallStubImpl; this class only fixes the element type to ARRAY_REFERENCE and
 * adds a debug string.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RArrayIndexingStub;

public final class RArrayIndexingStubImpl extends RPossibleCallStubImpl<RArrayIndexingStub, RArrayIndexing> implements RArrayIndexingStub {

  public RArrayIndexingStubImpl(final StubElement parent,
                                @NotNull final String command,
                                @NotNull final RubyCallTypeBase.Data<?> storage) {

    // ARRAY_REFERENCE is the element type that links this stub to its PSI element type.
    super(parent, command, storage, RubyElementTypes.ARRAY_REFERENCE);
  }

  @NotNull
  public String toString() {
    // myCommand and myCallData are inherited fields set by the super constructor.
    return "RArrayIndexingStubImpl{" +
           "myCommand='" + myCommand + '\'' +
           ", myCallData=" + myCallData +
           '}';
  }

}
