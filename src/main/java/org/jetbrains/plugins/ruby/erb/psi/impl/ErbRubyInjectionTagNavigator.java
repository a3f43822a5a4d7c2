/*
 * Finds the ERB code injection tag that directly contains a PSI element.
 */
package org.jetbrains.plugins.ruby.erb.psi.impl;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.psi.ErbCodeInjectionTag;

public final class ErbRubyInjectionTagNavigator {
  private ErbRubyInjectionTagNavigator() {
  }

  @Nullable
  public static ErbCodeInjectionTag getByPsiElement(@NotNull PsiElement element) {
    final PsiElement parent = element.getParent();
    // Only the immediate parent is checked, so an element nested deeper inside a tag yields null.
    return parent instanceof ErbCodeInjectionTag ? (ErbCodeInjectionTag)parent : null;
  }
}
