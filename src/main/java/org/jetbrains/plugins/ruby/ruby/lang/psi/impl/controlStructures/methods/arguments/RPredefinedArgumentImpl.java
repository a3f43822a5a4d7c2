/*
 * Argument element of the PREDEFINED type that, unlike the base class, supplies a value. Because
 * of that, getValueText returns text instead of throwing.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;

public class RPredefinedArgumentImpl extends RArgumentImpl {
  public RPredefinedArgumentImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull ArgumentInfo.Type getType() {
    return ArgumentInfo.Type.PREDEFINED;
  }

  /**
   * Takes the RPsiElement child at filter index 1 and gives null when no such child exists, which
   * also makes getValueText null.
   */
  @Override
  public @Nullable RPsiElement getValue() {
    return RubyPsiUtilCore.getChildByFilter(this, RPsiElement.class, 1);
  }
}
