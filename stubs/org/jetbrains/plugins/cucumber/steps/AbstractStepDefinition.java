// Stand-in for the Gherkin plug-in's AbstractStepDefinition: a step definition over a PSI element, matched to
// step names through the regexp the language part gives (a Ruby regexp source, read as a Java regex).
package org.jetbrains.plugins.cucumber.steps;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class AbstractStepDefinition {
  private final PsiElement myElement;

  public AbstractStepDefinition(@NotNull PsiElement element) {
    myElement = element;
  }

  @Nullable
  public PsiElement getElement() {
    return myElement != null && myElement.isValid() ? myElement : null;
  }

  public abstract List<String> getVariableNames();

  @Nullable
  protected abstract String getCucumberRegexFromElement(PsiElement element);

  @Nullable
  public String getCucumberRegex() {
    return getCucumberRegexFromElement(getElement());
  }

  public void setCucumberRegex(@NotNull String newValue) {
  }

  /** Whether the step name matches the definition's regexp (searched in the name, as Cucumber does). */
  public boolean matches(@NotNull String stepName) {
    String regex = getCucumberRegex();
    if (regex == null) return false;
    try {
      return Pattern.compile(regex).matcher(stepName).find();
    }
    catch (PatternSyntaxException e) {
      return false;
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getCucumberRegex() + ")";
  }
}
