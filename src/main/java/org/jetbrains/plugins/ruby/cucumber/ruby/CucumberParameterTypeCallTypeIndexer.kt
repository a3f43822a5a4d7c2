/*
 * Adds Ruby call stubs carrying parameter-type data to the stub index under one shared key.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby

import com.intellij.psi.stubs.IndexSink
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeIndexer
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub

class CucumberParameterTypeCallTypeIndexer : RubyCallTypeIndexer<RubyCucumberParameterTypeData> {
  override fun indexStub(callType: RubyCallType<RubyCucumberParameterTypeData>, stub: RPossibleCallStub<*>, sink: IndexSink) {
    val data = stub.callData.getData(callType)
    // Stubs with a null name are skipped; all named ones share one fixed key, so one lookup finds
    // them all.
    if (data.name != null) sink.occurrence(RubyCucumberParameterTypeIndex.KEY, "ParameterType")
  }
}
