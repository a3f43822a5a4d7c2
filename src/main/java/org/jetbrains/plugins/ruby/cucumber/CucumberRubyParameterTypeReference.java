/*
 * Links a range of an element's text to the ParameterType declaration of that name, which it finds
 * through the parameter type index. The name is cut from the element's text by the range. resolve
 * repeats the index lookup on every call and keeps no cache, and isReferenceTo compares the
 * element by identity with that result. Renaming and rebinding always throw
 * IncorrectOperationException.
 */
package org.jetbrains.plugins.ruby.cucumber;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.cucumber.ruby.CucumberParameterTypeCallType;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberParameterTypeData;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberParameterTypeIndex;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

/**
 * A {@code {name}} in a step definition's Cucumber expression: resolves to the {@code name:} string of the
 * {@code ParameterType} declaration of that name in the project.
 */
public final class CucumberRubyParameterTypeReference implements PsiReference {
  private final PsiElement myElement;
  private final TextRange myRange;

  public CucumberRubyParameterTypeReference(@NotNull PsiElement element, @NotNull TextRange range) {
    myElement = element;
    myRange = range;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    // The name is read from the element's current text each time; for example, a range of (1,4) on
    // the text {int} gives int.
    String name = getCanonicalText();
    GlobalSearchScope scope = GlobalSearchScope.allScope(myElement.getProject());
    // The index query runs inside a read action. Calls whose call type is not a
    // CucumberParameterTypeCallType are skipped, as are calls whose data is missing or names
    // another type. The first matching call wins.
    for (RCall call : ReadAction.compute(() -> RubyCucumberParameterTypeIndex.getInstance().getElements(myElement.getProject(), scope,
                                                                                                         CucumberParameterTypeCallType.PARAMETER_TYPE))) {
      if (!(call.getCallType() instanceof CucumberParameterTypeCallType callType)) continue;
      RubyCucumberParameterTypeData data = call.getData(callType);
      if (data == null || !name.equals(data.getName())) continue;
      // The value of a name: keyword argument is preferred as the target. If the matching call has
      // no such argument, the whole call is returned instead.
      for (RPsiElement argument : call.getArguments()) {
        if (argument instanceof RAssoc assoc && "name".equals(assoc.getKeyText())) return assoc.getValue();
      }
      return call;
    }
    // Null when no call in the project's all-scope, which also covers libraries, declares this
    // name.
    return null;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myRange.substring(myElement.getText());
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
    // resolve runs again here, so each check costs one more index query.
    return element == resolve();
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
