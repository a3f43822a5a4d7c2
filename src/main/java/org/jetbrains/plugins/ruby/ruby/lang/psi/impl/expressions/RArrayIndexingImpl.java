/*
 * Indexing expression node, built either from a parsed AST node or from an RArrayIndexingStub. Its
 * receiver is read from the first child and its index arguments from an RListOfExpressions child.
 * Renaming is not supported, and Ruby visitors are sent to their indexing callback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RPossibleCallImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RArrayIndexingStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RArrayIndexingImpl extends RPossibleCallImpl<RArrayIndexingStub> implements RArrayIndexing {
  public RArrayIndexingImpl(ASTNode node) {
    super(node);
  }

  /**
   * Stub-backed constructor; the element type is fixed to ARRAY_REFERENCE rather than taken from a
   * node.
   */
  public RArrayIndexingImpl(RArrayIndexingStub stub) {
    super(stub, RubyElementTypes.ARRAY_REFERENCE);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor){
      ((RubyElementVisitor)visitor).visitRArrayIndexing(this);
    } else {
      super.accept(visitor);
    }
  }


  @Nullable
  @Override
  public RPsiElement getReceiver() {
    PsiElement element = getFirstChild();
    // The raw first child is used as it is; when it is not an R element, the receiver is null.
    return (element instanceof RPsiElement) ? (RPsiElement)element : null;
  }

  @NotNull
  @Override
  public List<RPsiElement> getIndexes() {
    RListOfExpressions indexes = PsiTreeUtil.getChildOfType(this, RListOfExpressions.class);
    // Without an RListOfExpressions child the result is an empty list, never null.
    return indexes != null ? indexes.getElements() : Collections.<RPsiElement>emptyList();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // Renaming always fails, with the unchecked UnsupportedOperationException rather than the
    // declared IncorrectOperationException.
    throw new UnsupportedOperationException();
  }
}
