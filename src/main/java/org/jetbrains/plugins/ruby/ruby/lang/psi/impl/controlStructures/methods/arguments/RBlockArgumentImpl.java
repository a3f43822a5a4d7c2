/*
 * Argument element whose only change from RArgumentImpl is the BLOCK type. Naming, visiting and
 * argument info behave exactly as in the base class.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgument;

public class RBlockArgumentImpl extends RArgumentImpl implements RBlockArgument{
  public RBlockArgumentImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull ArgumentInfo.Type getType() {
    return ArgumentInfo.Type.BLOCK;
  }
}
