/*
 * Collects the language injections of all param defs that carry one. It keeps only those whose
 * injected language is known and is not turned off in the project's RubyInjectionSettings service.
 * A new list is built on each call, so a change to the settings shows on the next call.
 */
package org.jetbrains.plugins.ruby.ruby.intelliLang;

import com.intellij.lang.Language;
import com.intellij.lang.injection.general.Injection;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.RubyParamDefWithLanguageInjection;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.RubyParamDefs;

import java.util.Collection;

/**
 * Language injection into Ruby: the injections of the shipped param defs that the project's settings leave on.
 */
public final class RubyLanguageInjectionSupport {
  private RubyLanguageInjectionSupport() {
  }

  @NotNull
  public static Collection<? extends Injection> getEnabledParamDefInjections(@NotNull Project project) {
    RubyInjectionSettings settings = project.getService(RubyInjectionSettings.class);
    return RubyParamDefs.all().stream()
      .mapMulti(org.jetbrains.plugins.ruby.util.StreamUtil.select(RubyParamDefWithLanguageInjection.class))
      .map(RubyParamDefWithLanguageInjection::getInjection)
      .filter(injection -> {
        Language language = injection.getInjectedLanguage();
        // An injection with no injected language is dropped, because the settings are keyed by
        // language id.
        return language != null && settings.isEnabled(language.getID());
      })
      .toList();
  }
}
