package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RubyVMOptions;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/**
 * Tells which Ruby version the code of an element is written for.
 */
public interface RubyLanguageLevelService {
  /**
   * The level for the element's file, or null when neither the file nor the SDK tells.
   */
  @Nullable
  LanguageLevel getLanguageLevelForElement(@NotNull PsiElement element);

  static @NotNull LanguageLevel getLanguageLevel(@NotNull PsiElement element) {
    final LanguageLevel forced = RubyVMOptions.getInstance().getForcedLanguageLevel();
    return forced != null ? forced : getLanguageLevelByElementOrLatest(element);
  }

  static @Nullable LanguageLevel getLanguageLevelByElement(@NotNull PsiElement element) {
    return ApplicationManager.getApplication().getService(RubyLanguageLevelService.class).getLanguageLevelForElement(element);
  }

  static @NotNull LanguageLevel getLanguageLevelByElementOrLatest(@Nullable PsiElement element) {
    final LanguageLevel level = element != null ? getLanguageLevelByElement(element) : null;
    return level != null ? level : LanguageLevel.latest();
  }
}
