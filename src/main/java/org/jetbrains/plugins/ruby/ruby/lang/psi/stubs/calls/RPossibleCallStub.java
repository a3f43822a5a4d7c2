/*
 * Stub of an element that may be a call, holding its command and call type data;
 * RubyCallTypeIndexer.indexCall reads that data to pick the indexers to run.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;

public interface RPossibleCallStub<T extends PsiElement> extends StubElement<T> {
  String getCommand();

  @NotNull
  RubyCallTypeBase.Data<?> getCallData();
}
