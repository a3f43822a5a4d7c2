/*
 * Container base whose getFQN answers from the green stub when one is loaded and otherwise defers
 * to RContainerBase, which builds the name from the name element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RContainerStub;

public abstract class RStubBasedContainerBase<Stub extends RContainerStub<?>> extends RContainerBase<Stub> {

  public RStubBasedContainerBase(ASTNode astNode) {
    super(astNode);
  }

  protected RStubBasedContainerBase(Stub stub, IElementType elementType) {
    super(stub, elementType);
  }

  @NotNull
  @Override
  public FQN getFQN() {
    // The stub is checked before the inherited method runs, and without a stub the tree-based path
    // in super runs.
    RContainerStub stub = getGreenStub();
    if (stub != null) {
      return stub.getFQN();
    }
    return super.getFQN();
  }
}
