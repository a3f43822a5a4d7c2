/*
 * Represents a Ruby global variable whose name is its full text, `$` included. Ruby visitors get a
 * typed callback. Renaming requires the new name to keep the `$` and to be a valid identifier or
 * constant name after it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RVariableStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

import java.util.Objects;

/**
 * `$name`; its name keeps the `$`.
 */
public class RGlobalVariableImpl extends RVariableBase<RVariableStub<?>> implements RGlobalVariable {
  public RGlobalVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // This is double dispatch: Ruby visitors get visitRGlobalVariable.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRGlobalVariable(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public String getName() {
    // "$count" stays "$count".
    return getText();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
    if (Objects.equals(getName(), newName)) throw new IncorrectOperationException(RBundle.message("rename.same.name"));
    // This parses as no `$`, or else (neither identifier nor constant). "$foo" and "$Foo" pass;
    // "foo" and "$1x" are rejected, the latter assuming TextUtil refuses a leading digit.
    if (!newName.startsWith("$") || !TextUtil.isIdentifier(newName.substring(1)) && !TextUtil.isConstId(newName.substring(1))) {
      throw new IncorrectOperationException(RBundle.message("rename.incorrect.name", newName));
    }
    return RubyPsiUtilCore.setElementName(this, newName, null);
  }
}
