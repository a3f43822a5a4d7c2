package org.jetbrains.plugins.ruby;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/**
 * Settings given to the IDE's JVM: {@code -Druby.language.level=RUBY27} makes every Ruby file use that level.
 */
public final class RubyVMOptions {
  public static @NotNull RubyVMOptions getInstance() {
    return ApplicationManager.getApplication().getService(RubyVMOptions.class);
  }

  public @Nullable LanguageLevel getForcedLanguageLevel() {
    final String level = System.getProperty("ruby.language.level");
    return level == null || level.isEmpty() ? null : LanguageLevel.valueOf(level);
  }
}
