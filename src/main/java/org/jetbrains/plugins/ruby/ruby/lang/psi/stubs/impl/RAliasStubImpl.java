/*
 * Immutable stub for a Ruby alias statement, keeping the declaration type and the old and new
 * names so they can be read without parsing the source. The constructor fixes the element type to
 * ALIAS_STATEMENT, so callers supply only the parent stub and the three values. The getters return
 * the stored values unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasDeclarationType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RAliasStub;

public class RAliasStubImpl extends RubyPsiElementStub<RAliasStatement> implements RAliasStub {
  /**
   * Set once in the constructor; the getters and toString only read these three fields, so the
   * stub never changes after it is built.
   */
  private final RAliasDeclarationType myDeclarationType;
  private final String myOldName;
  private final String myNewName;

  public RAliasStubImpl(@Nullable StubElement<?> parentStub,
                        @NotNull RAliasDeclarationType declarationType,
                        @NotNull String oldName,
                        @NotNull String newName) {
    // The element type is fixed here rather than passed in, so every instance of this class is
    // tied to ALIAS_STATEMENT.
    super(parentStub, RubyElementTypes.ALIAS_STATEMENT);
    myDeclarationType = declarationType;
    myOldName = oldName;
    myNewName = newName;
  }

  @NotNull
  @Override
  public RAliasDeclarationType getDeclarationType() {
    return myDeclarationType;
  }

  @NotNull
  @Override
  public String getNewName() {
    return myNewName;
  }

  @NotNull
  @Override
  public String getOldName() {
    return myOldName;
  }

  @NotNull
  @Override
  public String toString() {
    // Debug text that shows all three fields, with the two names in single quotes so empty names
    // stay visible.
    return "RAliasStubImpl{" +
           "myDeclarationType=" + myDeclarationType +
           ", myOldName='" + myOldName + '\'' +
           ", myNewName='" + myNewName + '\'' +
           '}';
  }
}
