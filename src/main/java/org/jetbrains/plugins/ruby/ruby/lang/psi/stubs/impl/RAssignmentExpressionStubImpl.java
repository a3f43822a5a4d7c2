/*
 * Stub for an assignment expression that may be treated as a call. It passes the command text and
 * call data to RPossibleCallStubImpl, which holds them, and fixes the element type to
 * ASSIGNMENT_EXPRESSION; this class itself adds only toString.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RAssignmentExpressionStub;

public class RAssignmentExpressionStubImpl extends RPossibleCallStubImpl<RAssignmentExpressionStub, RAssignmentExpression> implements RAssignmentExpressionStub {

  public RAssignmentExpressionStubImpl(final StubElement parent,
                                       @NotNull final String command,
                                       @NotNull final RubyCallTypeBase.Data<?> storage) {

    // Only the element type sets this stub apart from the other RPossibleCallStubImpl subclasses
    // here.
    super(parent, command, storage, RubyElementTypes.ASSIGNMENT_EXPRESSION);
  }

  @NotNull
  public String toString() {
    // Shows the inherited command and call data, the only state this stub carries.
    return "RAssignmentExpressionStubImpl{" +
           "myCommand='" + myCommand + '\'' +
           ", myCallData=" + myCallData +
           '}';
  }

}
