/*
 * Builds, indexes and decides on stubs for Ruby call elements. shouldCreateStub lets only calls of
 * a persistent call type through. createStub keeps the command and the call data, after passing
 * that data through every storage operator registered for the call type's class. indexStub hands
 * the finished stub to RubyCallTypeIndexer.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.elements;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeIndexer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RCallStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.RCallStubImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The element type of a call (CALL). A call whose call type keeps its data in stubs gets a stub: its data is
 * written and read back by the storage operator registered for the call type's class (the form a stored stub
 * holds), and the indexers registered for that class put the stub into their indexes.
 */
public final class RCallElementType extends IStubElementType<RCallStub, RCall> {
  public RCallElementType() {
    super("CALL", RubyLanguage.INSTANCE);
  }

  @Override
  public boolean shouldCreateStub(@NotNull ASTNode node) {
    // A node whose PSI is not an RCall gets no stub, even with the CALL type, and neither does a
    // call whose type is not persistent.
    return node.getPsi() instanceof RCall call && call.getCallType().isPersistent();
  }

  @NotNull
  @Override
  public RCallStub createStub(@NotNull RCall psi, @Nullable StubElement<?> parentStub) {
    // The stub keeps the command text and the call data as it comes back from a write-and-read
    // through the storage operators, not the live object from the PSI.
    return new RCallStubImpl(parentStub, psi.getCommand(), storedData(psi.getCallType(), psi));
  }

  @Override
  public void indexStub(@NotNull RCallStub stub, @NotNull IndexSink sink) {
    RubyCallTypeIndexer.indexCall(stub, sink);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static RubyCallTypeBase.Data<?> storedData(@NotNull RubyCallType callType, @NotNull RPossibleCall call) {
    // Starts from the data the call type computes from the PSI; each operator below replaces it
    // with its own reloaded form.
    Object data = callType.getCallData(call);
    // Operators are found by the call type's runtime class name under the callType attribute. With
    // none registered, the loop is skipped and the raw data is wrapped as it is; with several,
    // each one acts on the result of the one before.
    for (Object extension : PluginRegistry.getInstance().getExtensionsFor(RubyCallTypeBase.StorageOperator.EP_NAME, "callType",
                                                                          callType.getClass().getName())) {
      RubyCallTypeBase.StorageOperator operator = (RubyCallTypeBase.StorageOperator)extension;
      try {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing to a memory buffer and reading it back makes the stub hold what a stored and
        // reloaded stub would hold.
        operator.writeCallData(operator.createStorage(data), new StubOutputStream(bytes));
        data = operator.readCallData(new StubInputStream(new ByteArrayInputStream(bytes.toByteArray()))).getData();
      }
      catch (IOException e) {
        // An IOException from the memory streams becomes an unchecked error naming the call type,
        // since createStub declares no checked exception.
        throw new IllegalStateException("cannot store the data of " + callType, e);
      }
    }
    return RubyCallTypeBase.Data.fromStorage(callType, data);
  }
}
