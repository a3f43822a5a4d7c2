// Stand-in for the Gherkin plug-in's GherkinKeywordProvider: the keyword table of the Gherkin languages.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GherkinKeywordProvider {
  /** The English keyword of the same kind, e.g. ("en", "Допустим") gives "Given"; null for an unknown keyword and for
   * "*", which stands for a step of any kind. */
  @Nullable
  String getBaseKeyword(@NotNull String language, @NotNull String keyword);

  /** Whether the word starts a step in some language ("Given", "And", "*", "Допустим"...). */
  boolean isStepKeyword(@NotNull String keyword);

  /** The token type of a keyword of the language (a step keyword gives STEP_KEYWORD), or null. */
  @Nullable
  IElementType getTokenType(@NotNull String language, @NotNull String keyword);
}
