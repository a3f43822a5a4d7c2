/*
 * PSI element for a block's list of local variables, whose variables are its direct RIdentifier
 * children. Ruby visitors are sent to visitBlockLocalVariable, and any other visitor gets the base
 * class handling.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RBlockLocalVariables;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RBlockLocalVariablesImpl extends RPsiElementBaseImpl implements RBlockLocalVariables {

  public RBlockLocalVariablesImpl(@NotNull final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // The instanceof check lets generic platform visitors still reach this element through the
    // inherited accept.
    if (visitor instanceof RubyElementVisitor)
      ((RubyElementVisitor) visitor).visitBlockLocalVariable(this);
    else
      super.accept(visitor);
  }

  @NotNull
  public List<RIdentifier> getVariables() {
    // Only direct children are collected, in source order, and the list is empty when there are
    // none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RIdentifier.class);
  }

}
