/*
 * Holds the command and call data shared by stubs of possible calls. Both are fixed when the stub
 * is built and are returned as given, and the element type goes to the parent stub class.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub;

/**
 * Stub of a possible call: its command and its call type with data.
 */
public abstract class RPossibleCallStubImpl<S extends RPossibleCallStub<P>, P extends PsiElement> extends RubyPsiElementStub<P>
  implements RPossibleCallStub<P> {
  protected final String myCommand;
  /**
   * The data the element type prepared; getCallData returns this same object each time.
   */
  protected final RubyCallTypeBase.Data<?> myCallData;

  protected RPossibleCallStubImpl(StubElement<?> parent, @NotNull String command, @NotNull RubyCallTypeBase.Data<?> callData,
                                  @NotNull IElementType elementType) {
    super(parent, elementType);
    myCommand = command;
    myCallData = callData;
  }

  @Override
  public String getCommand() {
    return myCommand;
  }

  @NotNull
  @Override
  public RubyCallTypeBase.Data<?> getCallData() {
    return myCallData;
  }
}
