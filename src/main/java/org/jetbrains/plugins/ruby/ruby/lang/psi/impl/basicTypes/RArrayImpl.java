/*
 * Models an array literal whose items all live inside one RListOfExpressions child. Both accessors
 * delegate to that child. When it is absent, as in an empty literal, they fall back to empty
 * results instead of null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArray;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RArrayImpl extends RPsiElementBaseImpl implements RArray {
  public RArrayImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)psiElementVisitor).visitRArray(this);
    }
    else {
      super.accept(psiElementVisitor);
    }
  }

  @Override
  @NotNull
  public List<RPsiElement> getElements() {
    // Only the first RListOfExpressions child is consulted. The fallback Collections.emptyList()
    // is immutable, so callers must not add to the result.
    return Optional.ofNullable(PsiTreeUtil.getChildOfType(this, RListOfExpressions.class))
                   .map((list) -> list.getElements())
                   .orElse(Collections.emptyList());
  }

  @Override
  @NotNull
  public Iterator<? extends RPsiElement> getElementsIterator() {
    // Mirrors getElements, giving Collections.emptyIterator() when there is no expression list.
    return Optional.ofNullable(PsiTreeUtil.getChildOfType(this, RListOfExpressions.class))
                   .map((list) -> list.getElementsIterator())
                   .orElse(Collections.emptyIterator());
  }
}
