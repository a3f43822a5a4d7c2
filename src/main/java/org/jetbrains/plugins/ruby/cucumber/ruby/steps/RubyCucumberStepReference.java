/*
 * Reference that covers the whole text of an element and resolves it to the step call found by
 * CucumberUtil.getStepCall, or to the do-block around that call. Rename and bind return null and
 * change nothing, and isReferenceTo compares against the element itself rather than the resolved
 * target.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby.steps;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

final class RubyCucumberStepReference implements PsiReference {
  private final PsiElement element;

  RubyCucumberStepReference(PsiElement element) {
    this.element = element;
  }

  @Override
  @NotNull
  public PsiElement getElement() {
    return element;
  }

  @Override
  @NotNull
  public TextRange getRangeInElement() {
    // The range starts at 0 and ends at the element's length, so the reference covers all of it.
    return new TextRange(0, element.getTextLength());
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    final RCall call = CucumberUtil.getStepCall(element);
    // When the call is the call part of a do-block, the whole block is returned instead of the
    // bare call; otherwise the call, or null, is returned as is.
    if (call != null && call.getParent() instanceof RDoBlockCall) {
      return call.getParent();
    } else {
      return call;
    }
  }

  @Override
  @NotNull
  public String getCanonicalText() {
    return element.getText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return null;
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    return null;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement another) {
    return element.isEquivalentTo(another);
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
