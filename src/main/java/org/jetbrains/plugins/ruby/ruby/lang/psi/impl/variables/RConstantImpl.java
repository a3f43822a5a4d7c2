/*
 * Represents a capitalized Ruby name that is either a constant reference or a call. When the
 * constant, or the `A::B` or `::A` reference it ends, is the command of a call, it acts as a call.
 * In that case its call type comes from the registry by name; otherwise it is unknown. Renaming
 * checks the new name before the element rewrites its text.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RCallNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references.RReferenceNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeRegistry;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RVariableStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.ruby.presentation.RConstantPresentationUtil;

import javax.swing.Icon;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A capitalized name; it is a call when it is the command of a call, as `Integer` in `Integer("1")`.
 */
public class RConstantImpl extends RVariableBase<RVariableStub<?>> implements RConstant {
  public RConstantImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Ruby visitors get the typed callback; other visitors get the generic one.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRConstant(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public String getName() {
    // The name is the node's full text, such as "Foo".
    return getText();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
    // Renaming to the same name is rejected before the format check.
    if (Objects.equals(getName(), newName)) throw new IncorrectOperationException(RBundle.message("rename.same.name"));
    // A name that is not a valid constant, such as "foo", is rejected.
    if (!TextUtil.isConstId(newName)) throw new IncorrectOperationException(RBundle.message("rename.incorrect.name", newName));
    return RubyPsiUtilCore.setElementName(this, newName, null);
  }

  @Override
  public boolean doesReferenceToConstant() {
    PsiElement reference = RReferenceNavigator.getRRefenceOrTopReference(this);
    // For `A::B("x")`, B's outer reference is checked as the command, so B is a call. For a plain
    // `Integer("1")`, the constant itself is the command.
    return RCallNavigator.getByCommand(reference != null ? reference : this) == null;
  }

  @Override
  @Nullable
  public RContainer getHolder() {
    // The holder is the nearest enclosing container.
    return getParentContainer();
  }

  @Override
  public Icon getIcon(int flags) {
    return RConstantPresentationUtil.getIcon();
  }

  @Override
  public ItemPresentation getPresentation() {
    return RConstantPresentationUtil.getPresentation(this);
  }

  @Override
  @NotNull
  public PsiElement getPsiCommand() {
    // The constant is its own command, since no receiver part is part of it.
    return this;
  }

  @Override
  @NotNull
  public String getCommand() {
    return getName();
  }

  @Override
  public boolean isCall() {
    return !doesReferenceToConstant();
  }

  @Override
  @Nullable
  public RPsiElement getReceiver() {
    // The implicit receiver is the enclosing class or module, if any.
    return RubyPsiUtilCore.getContainingRClassOrModule(this);
  }

  @Override
  @NotNull
  public List<RPsiElement> getArguments() {
    // Arguments belong to the enclosing call node, not to the constant.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  public RubyCallType<?> getCallType() {
    // The registry lookup happens only for calls; a plain constant reference gets the unknown
    // type.
    return isCall() ? RubyCallTypeRegistry.getInstance().getCallType(getName(), this) : UnknownRubyCallType.INSTANCE;
  }
}
