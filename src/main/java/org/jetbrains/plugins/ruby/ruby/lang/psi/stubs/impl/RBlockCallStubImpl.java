/*
 * Stub for a Ruby call that takes a block, storing the call data, command name, receiver and named
 * documentation symbols. From the call type it works out a fully qualified name: a call type that
 * carries a scope context yields that context, any other yields FQN.INVALID. The nested name
 * builds on that result, is computed on first request and then cached.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeWithScopeContext;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RStubNamespaceElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RBlockCallStub;

public class RBlockCallStubImpl extends RubyPsiElementStub<RBlockCall> implements RBlockCallStub {
  @NotNull private final RubyCallTypeBase.Data<?> myCallStorage;
  private final String myCommandName;
  private final String myReceiver;
  @NotNull private final Map<String, DocumentationSymbol<?>> myDocumentationSymbols;
  /**
   * Lazy, so the nesting lookup runs only on first getValue, after construction is done, and its
   * result is reused by later calls.
   */
  private final NotNullLazyValue<FQN> myFQNWithNesting = NotNullLazyValue.createValue(() -> RStubNamespaceElement.getFQNForStub(this, getFQN()));

  public RBlockCallStubImpl(StubElement parent,
                            IElementType elementType,
                            @NotNull RubyCallTypeBase.Data<?> callData,
                            String commandName,
                            String receiver,
                            @NotNull Map<String, DocumentationSymbol<?>> documentationSymbols) {
    // Unlike the fixed-type stubs here, the element type comes from the caller.
    super(parent, elementType);
    myCallStorage = callData;
    myCommandName = commandName;
    myReceiver = receiver;
    // Copied into a LinkedHashMap so entry order is kept and later changes to the caller's map do
    // not reach the stub; the unmodifiable wrapper also stops callers of the getter from editing
    // it.
    myDocumentationSymbols = Collections.unmodifiableMap(new LinkedHashMap<>(documentationSymbols));
  }

  @Override
  @NotNull
  public RubyCallTypeBase.Data<?> getCallData() {
    return myCallStorage;
  }

  @Override
  public String getCommandName() {
    return myCommandName;
  }

  @Nullable
  public String getReferenceReceiver() {
    return myReceiver;
  }

  @NotNull
  @Override
  public Map<String, DocumentationSymbol<?>> getDocumentationSymbols() {
    return myDocumentationSymbols;
  }

  @NotNull
  public FQN getFQN() {
    // tryCast yields null when the call type is not a RubyCallTypeWithScopeContext, which selects
    // the INVALID branch below.
    final RubyCallTypeWithScopeContext callType =
            ObjectUtils.tryCast(getCallData().getCallType(), RubyCallTypeWithScopeContext.class);
    return callType != null ? callType.getScopeContext(this) : FQN.INVALID;
  }

  @Override
  public @NotNull FQN getFQNWithNesting() {
    return myFQNWithNesting.getValue();
  }

  public String toString() {
    return "RBlockCallStubImpl{" +
           "myCallStorage=" + myCallStorage +
           ", myCommandName='" + myCommandName + '\'' +
           ", myReceiver='" + myReceiver + '\'' +
           ", myDocumentationSymbols=" + myDocumentationSymbols +
           '}';
  }

  public boolean isValidNamespace() {
    // Makes the same type check as getFQN, so this is true exactly when getFQN asks the call type
    // for a scope context instead of returning FQN.INVALID.
    return getCallData().getCallType() instanceof RubyCallTypeWithScopeContext;
  }
}
