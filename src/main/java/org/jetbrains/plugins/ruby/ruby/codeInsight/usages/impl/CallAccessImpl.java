/*
 * Describes an access that is a call. It keeps the reference and usage from its base, the call
 * element returned by getCall, and an optional command call. The command call is used only to
 * count the arguments.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.CallAccess;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;

public final class CallAccessImpl extends AbstractReferenceAccess implements CallAccess {
  @NotNull private final RPsiElement myValue;
  /**
   * This may be null, and then the access reports no arguments.
   */
  @Nullable private final RCall myCommandCall;

  public CallAccessImpl(@NotNull RPsiElement usage, @NotNull RReference reference, @NotNull RPsiElement value,
                        @Nullable RCall commandCall) {
    super(usage, reference);
    myValue = value;
    myCommandCall = commandCall;
  }

  @Override
  @NotNull
  public RPsiElement getCall() {
    return myValue;
  }

  @Override
  public int getNumberOfArgs() {
    // With no command call the count is 0. A command call with two arguments gives 2.
    return myCommandCall != null ? myCommandCall.getArguments().size() : 0;
  }
}
