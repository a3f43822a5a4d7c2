/*
 * Holds the two parts a ParameterType call declares. Equality and hashing compare both parts in a
 * null-safe way.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby;

import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * What a {@code ParameterType(name: ..., regexp: ...)} call declares; a part not given as a literal is null.
 */
public final class RubyCucumberParameterTypeData {
  private final String myName;
  private final String myRegexp;

  public RubyCucumberParameterTypeData(@Nullable String name, @Nullable String regexp) {
    myName = name;
    myRegexp = regexp;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Nullable
  public String getRegexp() {
    return myRegexp;
  }

  @Override
  public boolean equals(Object o) {
    // Objects.equals treats two nulls as equal, so two calls with neither part given as a literal
    // are equal.
    return o instanceof RubyCucumberParameterTypeData data && Objects.equals(data.myName, myName) && Objects.equals(data.myRegexp, myRegexp);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myRegexp);
  }

  @Override
  public String toString() {
    return "ParameterType(" + myName + ", " + myRegexp + ")";
  }
}
