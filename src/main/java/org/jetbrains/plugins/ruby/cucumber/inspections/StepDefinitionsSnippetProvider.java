package org.jetbrains.plugins.ruby.cucumber.inspections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the Ruby source of a new step definition for a step.
 */
public interface StepDefinitionsSnippetProvider {
  String makeSnippet(@NotNull String stepKeyword, @NotNull String stepName, @Nullable MultilineArgClassStub multilineArgName);
}
