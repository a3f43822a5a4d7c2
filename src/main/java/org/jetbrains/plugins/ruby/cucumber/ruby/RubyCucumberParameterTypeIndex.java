/*
 * Declares a string-keyed stub index over Ruby call elements under the key
 * Ruby.cucumber.parameter.type.step, kept separate from the step index; getKey and getPsiClass
 * tell the platform which key and element class it serves.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby;

import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.indexes.RubyStringStubIndexExtension;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public final class RubyCucumberParameterTypeIndex extends RubyStringStubIndexExtension<RCall> {

  public static final StubIndexKey<String, RCall> KEY = StubIndexKey.createIndexKey("Ruby.cucumber.parameter.type.step");

  @NotNull
  @Override
  public StubIndexKey<String, RCall> getKey() {
    return KEY;
  }

  @NotNull
  @Override
  protected Class<RCall> getPsiClass() {
    return RCall.class;
  }

  /**
   * Finds the registered instance through the extension point and throws if this index is not
   * registered.
   */
  @NotNull
  public static RubyCucumberParameterTypeIndex getInstance() {return EP_NAME.findExtensionOrFail(RubyCucumberParameterTypeIndex.class);}
}
