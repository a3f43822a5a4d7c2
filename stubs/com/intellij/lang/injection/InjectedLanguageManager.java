// Stand-in for the host platform's InjectedLanguageManager. No language is injected here, so an injected
// document has no parts that stay the host's.
package com.intellij.lang.injection;

import com.intellij.injected.editor.DocumentWindow;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class InjectedLanguageManager {
  private static final InjectedLanguageManager ourInstance = new InjectedLanguageManager();

  @NotNull
  public static InjectedLanguageManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  @NotNull
  public List<TextRange> getNonEditableFragments(@NotNull DocumentWindow window) {
    return List.of();
  }
}
