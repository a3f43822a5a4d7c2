/*
 * Instance variable element, built from the syntax tree or from a stub with the INSTANCE_VARIABLE
 * type, that uses the single @ prefix. It tightens renaming: the new name is checked against field
 * syntax as well as the CID rule, must be given without the @, and is written back with @
 * prepended. Two static helpers test and strip a leading @ on plain strings.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.fields;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RInstanceVariableStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.FieldType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RInstanceVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RInstanceVariableImpl extends RFieldBase<RInstanceVariableStub> implements RInstanceVariable, StubBasedPsiElement<RInstanceVariableStub> {
  public RInstanceVariableImpl(@NotNull final ASTNode astNode) {
    super(astNode);
  }

  public RInstanceVariableImpl(@NotNull final RInstanceVariableStub stub) {
    super(stub, RubyElementTypes.INSTANCE_VARIABLE);
  }


  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRInstanceVariable(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public FieldType getFieldType() {
    return FieldType.INSTANCE_VARIABLE;
  }

  @Override
  public String getPrefix() {
    return "@";
  }


  @Override
  public PsiElement setName(@NonNls @NotNull final String newName) throws IncorrectOperationException {
    if (Objects.equals(getName(), newName)) {
      throw new IncorrectOperationException(RBundle.message("rename.same.name"));
    }

    // This reads as (neither a field name nor a CID) or starts with @. A name that passes either
    // syntax check is still rejected if it carries the @ itself, so for @count the call
    // setName("total") succeeds while setName("@total") throws.
    if (!TextUtil.isField(newName) && !RubyTextUtil.isCID(newName) || newName.startsWith("@")) {
      throw new IncorrectOperationException(RBundle.message("rename.incorrect.name", newName));
    }
    return RubyPsiUtilCore.setElementName(this, newName, "@");
  }

  public static boolean isAtName(@NotNull final String name) {
    return name.startsWith("@");
  }

  @NotNull
  public static String normalizeNameIfNeeded(@NotNull final String name) {
    // Only one @ is removed, so @@x becomes @x, and x stays x.
    return isAtName(name) ? name.substring("@".length()) : name;

  }
}
