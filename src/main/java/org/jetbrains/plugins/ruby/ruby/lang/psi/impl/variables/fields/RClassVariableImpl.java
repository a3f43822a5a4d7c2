/*
 * Class variable element, built either from the syntax tree or from a stub with the CLASS_VARIABLE
 * element type. It reports the class-variable field kind and the two-character prefix that
 * RFieldBase strips from its names and adds back to them.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.fields;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RClassVariableStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.FieldType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RClassVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public final class RClassVariableImpl extends RFieldBase<RClassVariableStub> implements RClassVariable, StubBasedPsiElement<RClassVariableStub> {
  public RClassVariableImpl(@NotNull final ASTNode astNode) {
    super(astNode);
  }

  public RClassVariableImpl(@NotNull final RClassVariableStub stub) {
    super(stub, RubyElementTypes.CLASS_VARIABLE);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRClassVariable(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public FieldType getFieldType() {
    return FieldType.CLASS_VARIABLE;
  }

  @Override
  public String getPrefix() {
    // RFieldBase.getName cuts this prefix off the text, so @@count is named count, and setName
    // puts it back when it writes a new name.
    return "@@";
  }
}
