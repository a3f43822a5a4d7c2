/*
 * Gives a PSI element that may be a Ruby method call its call type and its per-type call data,
 * using the values stored in the stub when one is loaded and otherwise computing them from the
 * syntax tree. The subclass supplies the call type through computeCallType, and the result is held
 * in a lazy value until subtreeChanged drops it. Call data is built from that call type and cached
 * against the containing file. getData reads from that data.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub;

public abstract class RPossibleCallElementBase<Stub extends RPossibleCallStub> extends RubyStubBasedPsiElementBaseWithReference<Stub> implements RPossibleCall {
  /**
   * Holds the call type computed from the tree so repeated reads don't recompute it; cleared on
   * every subtree change.
   */
  private final ClearableLazyValue<RubyCallType<?>> myCallTypeProvider = ClearableLazyValue.createAtomic(this::computeCallType);

  protected abstract @NotNull RubyCallType<?> computeCallType();

  public RPossibleCallElementBase(Stub stub, IElementType nodeType) {
    super(stub, nodeType);
  }

  public RPossibleCallElementBase(ASTNode node) {
    super(node);
  }

  @Override
  public final @NotNull RubyCallType<?> getCallType() {
    // A green stub exists only while the AST is not loaded, so reading it avoids parsing.
    Stub stub = getGreenStub();
    if (stub != null) {
      return stub.getCallData().getCallType();
    }
    return myCallTypeProvider.getValue();
  }

  @Override
  public void subtreeChanged() {
    // Without this drop, getCallType would keep returning the type computed before an edit.
    myCallTypeProvider.drop();
  }

  private @NotNull RubyCallTypeBase.Data<?> getCallData() {
    Stub stub = getGreenStub();
    if (stub != null) {
      return stub.getCallData();
    }
    // The cache depends on the containing file, so any change to that file rebuilds the data.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(computeCallData(), getContainingFile()));
  }

  private @NotNull RubyCallTypeBase.Data<?> computeCallData() {
    //noinspection ConstantConditions
    return RubyCallTypeBase.Data.createData(getCallType(), this);
  }

  @Override
  public @NotNull <D> D getData(RubyCallType<D>... callTypes) {
    // With no types given, the element's own call type is passed. With one or more types given,
    // null is passed and the listed types alone are used.
    RubyCallType<?> callType = callTypes.length == 0 ? getCallType() : null;
    return (D) getCallData().getData(callType, callTypes);
  }
}
