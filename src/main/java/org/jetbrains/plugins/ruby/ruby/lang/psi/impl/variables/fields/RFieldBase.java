/*
 * Common behaviour for fields written with a sigil prefix, which each subclass supplies through
 * getPrefix. Names travel without the prefix. getName reads the stub name when a stub exists and
 * otherwise cuts the prefix from the source text. setName checks a bare name before
 * RubyPsiUtilCore writes it back with the prefix. The owning field holder is looked up once and
 * cached, and icon and presentation are delegated to RFieldPresentationUtil.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.fields;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.RVariableBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RVariableStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;
import org.jetbrains.plugins.ruby.ruby.presentation.RFieldPresentationUtil;

public abstract class RFieldBase<T extends RVariableStub<?>> extends RVariableBase<T> implements RField, RExpression {
  protected RFieldBase(@NotNull final ASTNode astNode) {
    super(astNode);
  }

  protected RFieldBase(T stub, IElementType elementType) {
    super(stub, elementType);
  }

  @Override
  @NotNull
  public RFieldHolder getHolder() {
    if (myHolder == null) {
      // The lookup walks stub or PSI parents, so it also works on a stub-backed element, and the
      // assert states that every field must sit inside a holder.
      myHolder = PsiTreeUtil.getStubOrPsiParentOfType(this, RFieldHolder.class);
      assert myHolder != null;
    }

    return myHolder;
  }

  private RFieldHolder myHolder;

  public String getName() {
    final RVariableStub stub = getStub();
    if (stub != null)  {
      return stub.getName();
    }
    final String strForCut = getPrefix();
    final String text = getText();
    // Text without the prefix is returned unchanged, and with prefix @ the text @name gives name.
    return text.startsWith(strForCut) ? text.substring(strForCut.length()) : text;
  }

  public PsiElement setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
    // The comparison is against the bare name, so renaming to the current name is rejected before
    // any validity check.
    if (Objects.equals(getName(), newName)) {
      throw new IncorrectOperationException(RBundle.message("rename.same.name"));
    }

    if (!RubyTextUtil.isCID(newName)) {
      throw new IncorrectOperationException(RBundle.message("rename.incorrect.name", newName));
    }
    return RubyPsiUtilCore.setElementName(this, newName, getPrefix());
  }

  public Icon getIcon(int flags) {
    return RFieldPresentationUtil.getIconByRField(this);
  }

  public abstract String getPrefix();

  @Override
  public ItemPresentation getPresentation() {
    return RFieldPresentationUtil.getPresentation(this);
  }

  @Override
  public PsiElement getNameIdentifier() {
    return this;
  }
}
