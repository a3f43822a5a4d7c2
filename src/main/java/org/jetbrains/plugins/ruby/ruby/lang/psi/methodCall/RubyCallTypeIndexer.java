package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.psi.stubs.IndexSink;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub;

/**
 * Puts the stubs of calls of one call type class into stub indexes; registered in plugin.xml as
 * `org.jetbrains.plugins.ruby.callTypeIndexer` with the attribute `callType`, the call type class.
 */
public interface RubyCallTypeIndexer<T> {
  String EP_NAME = "org.jetbrains.plugins.ruby.callTypeIndexer";

  void indexStub(@NotNull RubyCallType<T> callType, @NotNull RPossibleCallStub<?> stub, @NotNull IndexSink sink);

  /**
   * Gives the stub of a call to the indexers registered for the class of its call type.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static void indexCall(@NotNull RPossibleCallStub<?> stub, @NotNull IndexSink sink) {
    RubyCallType callType = stub.getCallData().getCallType();
    for (Object indexer : PluginRegistry.getInstance().getExtensionsFor(EP_NAME, "callType", callType.getClass().getName())) {
      ((RubyCallTypeIndexer)indexer).indexStub(callType, stub, sink);
    }
  }
}
