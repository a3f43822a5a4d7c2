package org.jetbrains.plugins.ruby.ruby.intelliLang;

import org.jetbrains.annotations.NotNull;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The project's Ruby injection settings: which param-def injections (by injected language id) are turned off.
 * Every injection is on until turned off.
 */
public final class RubyInjectionSettings {
  private final Set<String> myDisabled = ConcurrentHashMap.newKeySet();

  public boolean isEnabled(@NotNull String languageId) {
    return !myDisabled.contains(languageId);
  }

  public void setEnabled(@NotNull String languageId, boolean enabled) {
    if (enabled) myDisabled.remove(languageId);
    else myDisabled.add(languageId);
  }
}
