/*
 * A param def whose injection names a language by its id. The same injection serves every argument
 * it is attached to.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs;

import com.intellij.lang.Language;
import com.intellij.lang.injection.general.Injection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parameter whose argument holds text of another language, named by its id.
 */
public class RubyParamDefWithLanguageInjection extends ParamDef {
  private final Injection myInjection;

  public RubyParamDefWithLanguageInjection(@NotNull String languageId) {
    // The lambda looks up the language each time it is asked. An id with no registered language
    // therefore yields null at that point, not at construction.
    myInjection = () -> Language.findLanguageByID(languageId);
  }

  @NotNull
  public Injection getInjection() {
    return myInjection;
  }

  @Nullable
  public Injection getInjection(@NotNull ParamContext context) {
    // The context is not consulted, so every call site gets the same injection.
    return myInjection;
  }
}
