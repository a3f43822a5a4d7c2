/*
 * Base for method-argument elements. It combines name, type and optional default value into an
 * ArgumentInfo, and subclasses mostly change only getType, getIdentifier and getValue. Ruby
 * visitors receive visitRArgument, while other visitors fall back to the generic accept.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentInfoWithDefaultArgs;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RArgumentImpl extends RPsiElementBaseImpl implements RArgument {
  public RArgumentImpl(ASTNode node) {
    super(node);
  }

  /**
   * Final, so every subclass derives its name from getIdentifier. An argument without an
   * identifier gets the empty string, never null.
   */
  @Override
  public final @NotNull String getName() {
    RIdentifier ident = getIdentifier();
    return ident != null ? ident.getName() : "";
  }

  public @NotNull ArgumentInfo getArgumentInfo() {
    return getArgumentInfo(false);
  }

  /**
   * A default value is attached only when it is asked for and the type is optional, and missing
   * value text becomes the empty string. Only that branch reaches getValueText and therefore
   * getValue.
   */
  @Override
  public @NotNull ArgumentInfo getArgumentInfo(boolean includeDefaultValue) {
    return includeDefaultValue && getType().isOptional() ?
           new RArgumentInfoWithDefaultArgs(getName(), getValueText() != null ? getValueText() : "", getType()) :
           new ArgumentInfo(getName(), getType());
  }

  @Override
  public @Nullable RIdentifier getIdentifier() {
    return PsiTreeUtil.getChildOfType(this, RIdentifier.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor) visitor).visitRArgument(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public @NotNull ArgumentInfo.Type getType() {
    return ArgumentInfo.Type.SIMPLE;
  }

  public final @Nullable String getValueText() {
    RPsiElement e = getValue();
    return e != null ? e.getText() : null;
  }

  /**
   * Throws here. Any subclass whose type can be optional must override this, or both
   * getArgumentInfo(true) and getValueText will fail.
   */
  @Override
  public @Nullable RPsiElement getValue() {
    throw new UnsupportedOperationException("Must not be called");
  }
}
