// Stand-in for the Gherkin plug-in's CucumberParameterTypeSelfReference: the name string of a parameter type
// declaration refers to itself, so that it is a target of the `{name}` references.
package org.jetbrains.plugins.cucumber.steps.reference;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class CucumberParameterTypeSelfReference implements PsiReference {
  private final PsiElement myElement;

  public CucumberParameterTypeSelfReference(@NotNull PsiElement element) {
    myElement = element;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  /** Inside the quotes of the string. */
  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return new TextRange(1, Math.max(1, myElement.getTextLength() - 1));
  }

  @NotNull
  @Override
  public PsiElement resolve() {
    return myElement;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getRangeInElement().substring(myElement.getText());
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("parameter types are not renamed here");
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("parameter types are not bound here");
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return element == myElement;
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
