// Stand-in for the Gherkin plug-in's ParameterTypeManager: the regexps of Cucumber-expression parameter types.
package org.jetbrains.plugins.cucumber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParameterTypeManager {
  /** The regexp of the parameter type `{name}`, or null when no such type is known. */
  @Nullable String getParameterTypeValue(@NotNull String name);
}
