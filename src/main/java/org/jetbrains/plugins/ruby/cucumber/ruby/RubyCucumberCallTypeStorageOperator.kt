/*
 * Wraps step call data in storage objects and serializes it to and from stub streams as a regex
 * flag followed by the expression value.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby

import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase

class RubyCucumberCallTypeStorageOperator : RubyCallTypeBase.StorageOperator<RubyCucumberCallData>() {
  override fun createStorage(data: RubyCucumberCallData): RubyCallTypeBase.Storage<RubyCucumberCallData> {
    return RubyCucumberCallType.RubyCucumberCallStorage(data)
  }

  override fun readCallData(inputStream: StubInputStream): RubyCallTypeBase.Storage<RubyCucumberCallData> {
    // Field order must match writeCallData: the boolean flag first, then the name string.
    return RubyCucumberCallType.RubyCucumberCallStorage(RubyCucumberCallData(inputStream.readBoolean(), inputStream.readNameString()))
  }

  override fun writeCallData(storage: RubyCallTypeBase.Storage<RubyCucumberCallData>, outputStream: StubOutputStream) {
    // Stored data is expected to be non-null; a null here throws.
    val data = storage.getData()!!
    outputStream.writeBoolean(data.isRegex)
    outputStream.writeName(data.expressionValue)
  }
}
