package org.jetbrains.plugins.ruby.cucumber.ruby;

import org.jetbrains.annotations.NotNull;

/**
 * What a step definition call declares: its pattern, a Ruby regexp source when {@code isRegex}, else a
 * Cucumber expression such as {@code I have {int} cukes}.
 */
public final class RubyCucumberCallData {
  private final boolean myIsRegex;
  private final String myExpressionValue;

  public RubyCucumberCallData(boolean isRegex, String expressionValue) {
    myIsRegex = isRegex;
    myExpressionValue = expressionValue;
  }

  public boolean isRegex() {
    return myIsRegex;
  }

  @NotNull
  public String getExpressionValue() {
    return myExpressionValue;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RubyCucumberCallData data && data.myIsRegex == myIsRegex && data.myExpressionValue.equals(myExpressionValue);
  }

  @Override
  public int hashCode() {
    return myExpressionValue.hashCode() * 2 + (myIsRegex ? 1 : 0);
  }

  @Override
  public String toString() {
    return (myIsRegex ? "regexp " : "expression ") + myExpressionValue;
  }
}
