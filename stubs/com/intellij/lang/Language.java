// Stand-in for the host platform's Language: a named language, registered by id.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Language {
  private static final Map<String, Language> ourRegistry = new LinkedHashMap<>();
  public static final Language ANY = new Language("") {};

  private final String myId;
  private final Language myBaseLanguage;

  protected Language(@NotNull String id) {
    this(null, id);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String id, String @NotNull ... mimeTypes) {
    myId = id;
    myBaseLanguage = baseLanguage;
    // A second language with an id that is already taken is not registered, and no error is
    // raised; the platform rejects such a duplicate. The mimeTypes argument is also ignored here,
    // while the platform keeps it.
    synchronized (ourRegistry) {
      ourRegistry.putIfAbsent(id, this);
    }
  }

  @NotNull
  public String getID() {
    return myId;
  }

  @NotNull
  public String getDisplayName() {
    return myId;
  }

  @Nullable
  public Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public boolean isKindOf(@NotNull Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) {
      if (l.equals(another)) return true;
    }
    return false;
  }

  @Nullable
  public static Language findLanguageByID(@Nullable String id) {
    synchronized (ourRegistry) {
      if (id == null || ourRegistry.containsKey(id)) return id == null ? null : ourRegistry.get(id);
    }
    // The languages of the registered file types come into being with their file types.
    com.intellij.openapi.extensions.PluginRegistry.getInstance().getBeans("com.intellij.fileType").forEach(bean -> bean.getInstance(null));
    synchronized (ourRegistry) {
      return ourRegistry.get(id);
    }
  }

  @NotNull
  public static Collection<Language> getRegisteredLanguages() {
    synchronized (ourRegistry) {
      return java.util.List.copyOf(ourRegistry.values());
    }
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}
