/*
 * Wraps parameter-type data in storage objects and moves it to and from stub streams, writing the
 * name and then the regexp.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby

import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase

class CucumberParameterTypeCallTypeStorageOperator : RubyCallTypeBase.StorageOperator<RubyCucumberParameterTypeData>() {
  override fun createStorage(data: RubyCucumberParameterTypeData): RubyCallTypeBase.Storage<RubyCucumberParameterTypeData> {
    return CucumberParameterTypeCallType.CucumberParameterTypeStorage(data)
  }

  override fun readCallData(inputStream: StubInputStream): RubyCallTypeBase.Storage<RubyCucumberParameterTypeData> {
    // Reads fields in the same order writeCallData writes them, name first and then regexp;
    // swapping either side would mix the two up.
    return CucumberParameterTypeCallType.CucumberParameterTypeStorage(RubyCucumberParameterTypeData(inputStream.readNameString(), inputStream.readNameString()))
  }

  override fun writeCallData(storage: RubyCallTypeBase.Storage<RubyCucumberParameterTypeData>, outputStream: StubOutputStream) {
    // Assumes the stored data is non-null; a null here throws.
    val data = storage.getData()!!
    outputStream.writeName(data.name)
    outputStream.writeName(data.regexp)
  }
}
