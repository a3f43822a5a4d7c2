/*
 * Stub of an alias statement that holds its declaration type and its new and old names, each
 * annotated never null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasDeclarationType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasStatement;

public interface RAliasStub extends StubElement<RAliasStatement> {
  @NotNull
  RAliasDeclarationType getDeclarationType();

  @NotNull
  String getNewName();

  @NotNull
  String getOldName();
}
