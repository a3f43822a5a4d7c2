/*
 * PSI element for a Ruby `return`. It exposes the optional expression list after the keyword, both
 * as the raw list node and as its elements, and sends Ruby visitors to visitRReturnStatement.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RReturnStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RReturnStatementImpl extends RPsiElementBaseImpl implements RReturnStatement {
  public RReturnStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor)((RubyElementVisitor)visitor).visitRReturnStatement(this);
    else super.accept(visitor);
  }

  @NotNull
  public List<RPsiElement> getReturnValues() {
    RListOfExpressions list=getReturnList();
    // A bare `return` has no list child, so an empty list is returned, and callers can iterate
    // without a null check.
    return list!=null ? list.getElements():Collections.<RPsiElement>emptyList();
  }

  public RListOfExpressions getReturnList() {
    // First direct RListOfExpressions child, or null when the return carries no values.
    return PsiTreeUtil.getChildOfType(this, RListOfExpressions.class);
  }

}
