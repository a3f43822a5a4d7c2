package org.jetbrains.plugins.ruby.rails.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

/**
 * A gutter tooltip that is the same text for every element.
 */
public class StaticTooltipProvider implements Function<PsiElement, String> {
  private final String myTooltip;

  public StaticTooltipProvider(@NotNull String tooltip) {
    myTooltip = tooltip;
  }

  @Override
  public String fun(PsiElement element) {
    return myTooltip;
  }
}
