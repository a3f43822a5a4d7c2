/*
 * Argument element that differs from the base only in reporting the ARRAY type. Its name, visitor
 * dispatch and argument info all come from RArgumentImpl.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArrayArgument;

public final class RArrayArgumentImpl extends RArgumentImpl implements RArrayArgument {
  public RArrayArgumentImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull ArgumentInfo.Type getType() {
    return ArgumentInfo.Type.ARRAY;
  }
}
