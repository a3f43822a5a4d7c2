// Stand-in for the host platform's ParsingDiagnostics: parse timings are not kept here.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import org.jetbrains.annotations.NotNull;

public final class ParsingDiagnostics {
  private ParsingDiagnostics() {
  }

  public static void registerParse(@NotNull PsiBuilder builder, @NotNull Language language, long parsingTimeNs) {
  }
}
