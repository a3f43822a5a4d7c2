/*
 * Shared base for stub-backed variable elements that decides whether an occurrence declares the
 * variable and, if so, which symbolic expression is assigned to it. Both answers prefer the green
 * stub. Any element that still has one is a declaration, and the expression stored in the stub is
 * returned without touching the tree. Otherwise the tree is analysed through RubyPsiUtilCore and
 * SummaryUtilService.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary.SummaryUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyStubBasedPsiElementBaseWithReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RVariableStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RVariable;

public abstract class RVariableBase<T extends RVariableStub> extends RubyStubBasedPsiElementBaseWithReference<T> implements RVariable {

  public RVariableBase(T stub, IElementType elementType) {
    super(stub, elementType);
  }

  public RVariableBase(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public SymbolicExpression getAssignedSymbolicExpression() {
    // Plain uses of a variable carry no assignment, so they get null, and the stub and the summary
    // service are never consulted for them.
    if (isDeclaration()) {
      T variableStub = getGreenStub();
      if (variableStub != null)
        return variableStub.getAssignedSymbolicExpression();
      return SummaryUtilService.instance().getSymbolicExpression(this);
    }
    return null;
  }

  @Override
  public final boolean isDeclaration() {
    return getGreenStub() != null || RubyPsiUtilCore.isDeclarationImpl(this);
  }
}
