// Stand-in for the host platform's Injection: a language to inject into a host element.
package com.intellij.lang.injection.general;

import com.intellij.lang.Language;
import org.jetbrains.annotations.Nullable;

public interface Injection {
  @Nullable Language getInjectedLanguage();
}
