/*
 * Loads the Ruby Cucumber icons through IconManager with this class's class loader, passing the
 * cache key and flags through unchanged. The four-argument overload also supplies a separate path
 * for the new UI; Step_definition_file uses it, while CucumberRuby has only one path.
 */
package org.jetbrains.plugins.ruby.cucumber;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class RubyCucumberIcons {
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance()
            .loadRasterizedIcon(path, RubyCucumberIcons.class.getClassLoader(), cacheKey, flags);
  }

  private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance()
            .loadRasterizedIcon(path, expUIPath, RubyCucumberIcons.class.getClassLoader(), cacheKey, flags);
  }

  public static final @NotNull Icon CucumberRuby = load("icons/expui/cucumberRuby.svg", -614584511, 2);
  public static final @NotNull Icon Step_definition_file = load("icons/expui/stepDefinitionFile.svg", "icons/step_definition_file.svg", 478639581, 0);
}
