/*
 * Application service that maps a PSI container to its Symbol, or to null when none can be built;
 * getInstance fetches the registered implementation.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

public interface RubySymbolUtilService {
  static @NotNull RubySymbolUtilService getInstance() {
    return ApplicationManager.getApplication().getService(RubySymbolUtilService.class);
  }

  @Nullable
  Symbol getSymbolByContainer(@NotNull RContainer container);
}
