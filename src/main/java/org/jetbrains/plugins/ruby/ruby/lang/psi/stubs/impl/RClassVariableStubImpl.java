/*
 * Stub for a Ruby class variable, built on RVariableStubBase with a name and a symbolic
 * expression. It changes only the nested qualified name, which it places under the singleton class
 * of its owner unless the base result is already a singleton name.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.SymbolicExpression;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RClassVariableStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RClassVariable;

public final class RClassVariableStubImpl extends RVariableStubBase<RClassVariable> implements RClassVariableStub {

  public RClassVariableStubImpl(@Nullable final StubElement<?> parent,
                                @NotNull final String name,
                                @NotNull final SymbolicExpression expression) {
    // Element type is fixed to CLASS_VARIABLE; the name and expression are kept by the base class.
    super(parent, RubyElementTypes.CLASS_VARIABLE, name, expression);
  }

  @NotNull
  @Override
  public FQN getFQNWithNesting() {
    final FQN fqn = super.getFQNWithNesting();
    // An FQN that is already a singleton name is returned as is, so the singleton step is applied
    // at most once.
    if (RObjectClass.isSingletonFQN(fqn)) {
      return fqn;
    }
    // Otherwise the caller part becomes its singleton class name and the short name is appended:
    // for a base FQN made of caller C and short name n, the result is the singleton FQN of C
    // followed by n.
    return FQN.Builder.concat(
      RObjectClass.makeSingletonClassFQN(fqn.getCallerFQN()),
      fqn.getShortName()
    );
  }

  @NotNull
  public String toString() {
    // myName and myExpression are fields of RVariableStubBase.
    return "RClassVariableStubImpl{" +
           "myName='" + myName + '\'' +
           ", myExpression=" + myExpression +
           '}';
  }

}
