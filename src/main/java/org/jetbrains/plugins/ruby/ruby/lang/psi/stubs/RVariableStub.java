/*
 * Stub of a named variable that holds its name and assigned symbolic expression, and derives its
 * nested name from the enclosing namespace stubs.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

public interface RVariableStub<T extends PsiElement> extends StubElement<T> {
  @NotNull
  String getName();

  @NotNull
  SymbolicExpression getAssignedSymbolicExpression();

  /**
   * The name inside the enclosing namespace, e.g. `A::@@x`.
   */
  @NotNull
  default FQN getFQNWithNesting() {
    // When no enclosing stub is a valid namespace, the bare name comes back unchanged.
    return RStubNamespaceElement.getFQNForStub(this, FQN.Builder.fromString(getName()));
  }
}
