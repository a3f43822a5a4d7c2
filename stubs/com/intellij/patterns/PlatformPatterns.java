// Stand-in for the host platform's PlatformPatterns: the patterns this project builds.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class PlatformPatterns {
  private PlatformPatterns() {
  }

  /** Accepts the elements that are instances of the class. */
  @NotNull
  public static <T extends PsiElement> ElementPattern<T> psiElement(@NotNull Class<T> aClass) {
    return (o, context) -> aClass.isInstance(o);
  }
}
