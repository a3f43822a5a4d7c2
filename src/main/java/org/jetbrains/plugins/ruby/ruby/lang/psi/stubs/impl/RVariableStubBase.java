/*
 * Holds a variable's name and the symbolic expression assigned to it, for subclasses that fix the
 * concrete PSI type. The constructor stores both references as given, and the two getters return
 * them unchanged. The parent and element type go to the shared Ruby stub base.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RVariableStub;

public abstract class RVariableStubBase<T extends RPsiElement> extends RubyPsiElementStub<T> implements RVariableStub<T> {
  protected final String myName;
  protected final SymbolicExpression myExpression;

  /**
   * Nullness is declared by annotations only; nothing here checks the arguments before storing
   * them.
   */
  protected RVariableStubBase(@Nullable final StubElement<?> parent,
                              @NotNull final IElementType elementType,
                              @NotNull final String name,
                              @NotNull final SymbolicExpression expression) {
    super(parent, elementType);
    myName = name;
    myExpression = expression;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  @NotNull
  public SymbolicExpression getAssignedSymbolicExpression() {
    return myExpression;
  }
}
