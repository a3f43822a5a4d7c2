package org.jetbrains.plugins.ruby.ruby.codeInsight.lineMarkers;

import com.intellij.psi.PsiElement;

/**
 * Says which elements get a method separator line above them.
 */
public interface RubyLineSeparatorProvider {
  boolean isSeparatorAllowed(PsiElement element);
}
