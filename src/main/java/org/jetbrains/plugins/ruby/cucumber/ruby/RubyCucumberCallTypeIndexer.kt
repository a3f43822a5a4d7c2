/*
 * Adds every Ruby call stub carrying step call data to the stub index under one fixed key.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby

import com.intellij.psi.stubs.IndexSink
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeIndexer
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub

class RubyCucumberCallTypeIndexer : RubyCallTypeIndexer<RubyCucumberCallData> {
  override fun indexStub(callType: RubyCallType<RubyCucumberCallData>, stub: RPossibleCallStub<*>, sink: IndexSink) {
    // No field of the call data is checked, so each such stub is recorded.
    sink.occurrence(RubyCucumberCallIndex.KEY, "step")
  }
}
