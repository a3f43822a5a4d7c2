/*
 * Argument element that only overrides the reported type, giving HASH. Everything else, including
 * the name lookup, is inherited unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RHashArgument;

public final class RHashArgumentImpl extends RArgumentImpl implements RHashArgument{
  public RHashArgumentImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull ArgumentInfo.Type getType() {
    return ArgumentInfo.Type.HASH;
  }
}
