/*
 * Stub for an ordinary method call. RPossibleCallStubImpl holds the command text and call data;
 * this class fixes the element type to CALL and supplies a debug string.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RCallStub;

public class RCallStubImpl extends RPossibleCallStubImpl<RCallStub, RCall> implements RCallStub {

  public RCallStubImpl(final StubElement parent,
                       @NotNull final String command,
                       @NotNull final RubyCallTypeBase.Data<?> storage) {

    // CALL ties this stub to its element type; the shared call fields live in the superclass.
    super(parent, command, storage, RubyElementTypes.CALL);
  }

  @NotNull
  public String toString() {
    // Lists the inherited command and call data.
    return "RCallStubImpl{" +
           "myCommand='" + myCommand + '\'' +
           ", myCallData=" + myCallData +
           '}';
  }

}
