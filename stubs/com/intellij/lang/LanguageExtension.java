// Stand-in for the host platform's LanguageExtension: per-language implementations registered in
// plugin.xml with a language attribute; a language without its own falls back to its base language.
package com.intellij.lang;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LanguageExtension<T> {
  private final String myEpName;

  public LanguageExtension(@NotNull String epName) {
    myEpName = epName;
  }

  public LanguageExtension(@NotNull ExtensionPointName<?> epName) {
    myEpName = epName.getName();
  }

  @NotNull
  public String getName() {
    return myEpName;
  }

  /**
   * Looks the extension up again on every call and gives null when none is registered. The
   * platform caches the result per language and can fall back to a default implementation.
   */
  @Nullable
  public T forLanguage(@NotNull Language language) {
    List<T> all = allForLanguage(language);
    return all.isEmpty() ? null : all.get(0);
  }

  @NotNull
  public List<T> allForLanguage(@NotNull Language language) {
    List<T> result = new ArrayList<>();
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      result.addAll(PluginRegistry.getInstance().<T>getExtensionsFor(myEpName, "language", l.getID()));
    }
    return result;
  }

  @NotNull
  public List<T> allForLanguageOrAny(@NotNull Language language) {
    List<T> result = allForLanguage(language);
    result.addAll(PluginRegistry.getInstance().<T>getExtensionsFor(myEpName, "language", Language.ANY.getID()));
    return result;
  }
}
