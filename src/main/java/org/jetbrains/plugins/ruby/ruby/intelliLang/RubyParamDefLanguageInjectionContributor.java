/*
 * Supplies a language injection for Ruby injection-host elements from the parameter definitions
 * matched at their call site. It collects the injected languages enabled in the project's
 * settings, matches the element against parameter definitions, and returns the first injection
 * whose language is enabled, or null when any step finds nothing.
 */
package org.jetbrains.plugins.ruby.ruby.intelliLang;

import com.intellij.lang.Language;
import com.intellij.lang.injection.general.Injection;
import com.intellij.lang.injection.general.LanguageInjectionContributor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.RubyParamDefWithLanguageInjection;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.matcher.MatchResult;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.matcher.ParamDefMatcher;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.model.util.AssertionsKt;
import org.jetbrains.plugins.ruby.util.StreamUtil;

public final class RubyParamDefLanguageInjectionContributor implements LanguageInjectionContributor {

  @Nullable
  @Override
  public Injection getInjection(@NotNull PsiElement context) {
    // Elements must be both Ruby PSI and injection hosts; any other element gets no injection.
    if (!(context instanceof RPsiElement && context instanceof PsiLanguageInjectionHost)) {
      return null;
    }
    // Settings entries with a null injected language are dropped by mapNotNull.
    final List<Language> enabledLanguages = ContainerUtil.mapNotNull(
      RubyLanguageInjectionSupport.getEnabledParamDefInjections(context.getProject()),
      injection -> injection.getInjectedLanguage()
    );
    // With no enabled language, the filter below could accept nothing, so matching is skipped.
    if (enabledLanguages.isEmpty()) {
      return null;
    }
    //Matching runs with the background-thread assertion of the Ruby model disabled
    final MatchResult matchResult = AssertionsKt.withBackgroundThreadAssertionDisabled(() -> ParamDefMatcher.match(context));
    if (matchResult == null) {
      return null;
    }
    // Alternatives are scanned in order, keeping only RubyParamDefWithLanguageInjection instances;
    // the first acceptable injection ends the search.
    return matchResult.getAlternatives()
                      .stream()
                      .mapMulti(StreamUtil.select(RubyParamDefWithLanguageInjection.class))
                      .<Injection>mapMulti((paramDefWH, consumer) -> {
                        // The injection is built from the matcher's context rather than from the
                        // original element.
                        final Injection injection = paramDefWH.getInjection(matchResult.getContext());
                        if (injection != null && enabledLanguages.contains(injection.getInjectedLanguage())) {
                          consumer.accept(injection);
                        }
                      })
                      .findFirst()
                      .orElse(null);
  }
}
