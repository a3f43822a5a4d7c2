/*
 * Argument element built directly on RPsiElementBaseImpl rather than RArgumentImpl, with fixed
 * answers: an empty name, no identifier, no value text and the CAPTURE type. Ruby visitors receive
 * it through visitRArgument, the same callback plain arguments use.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RCaptureArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public final class RCaptureArgumentImpl extends RPsiElementBaseImpl implements RCaptureArgument {
  public RCaptureArgumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRArgument(this);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Returns null outright instead of going through getValue, which throws for this element.
   */
  public @Nullable String getValueText() {
    return null;
  }

  public @NotNull ArgumentInfo getArgumentInfo() {
    return getArgumentInfo(false);
  }

  /**
   * The flag is ignored and no default value is ever attached, so the result is always a plain
   * ArgumentInfo with an empty name.
   */
  @Override
  public @NotNull ArgumentInfo getArgumentInfo(boolean includeDefaultValue) {
    return new ArgumentInfo(getName(), getType());
  }

  @Override
  public @NotNull String getName() {
    return "";
  }

  @Override
  public @Nullable RIdentifier getIdentifier() {
    return null;
  }

  /**
   * Callers must not ask this element for a value; getValueText answers null instead.
   */
  @Override
  public @Nullable RPsiElement getValue() {
    throw new UnsupportedOperationException("Must not be called");
  }

  @Override
  public @NotNull ArgumentInfo.Type getType() {
    return ArgumentInfo.Type.CAPTURE;
  }
}
