// Stand-in for the host platform's LineMarkerInfo: an icon with a tooltip and a click handler shown in the
// gutter beside an element.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class LineMarkerInfo<T extends PsiElement> {
  /**
   * Held as a plain reference, so getElement never gives null here; the platform keeps a smart
   * pointer and gives null once the element is gone.
   */
  private final T myElement;
  private final TextRange myRange;
  private final Icon myIcon;
  private final Function<? super T, String> myTooltipProvider;
  private final GutterIconNavigationHandler<T> myNavigationHandler;
  private final GutterIconRenderer.Alignment myAlignment;

  public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, @Nullable Icon icon, @Nullable Function<? super T, String> tooltipProvider,
                        @Nullable GutterIconNavigationHandler<T> navHandler, @NotNull GutterIconRenderer.Alignment alignment) {
    myElement = element;
    myRange = range;
    myIcon = icon;
    myTooltipProvider = tooltipProvider;
    myNavigationHandler = navHandler;
    myAlignment = alignment;
  }

  @NotNull
  public T getElement() {
    return myElement;
  }

  @NotNull
  public TextRange getRange() {
    return myRange;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  @Nullable
  public String getLineMarkerTooltip() {
    return myTooltipProvider == null ? null : myTooltipProvider.fun(myElement);
  }

  @Nullable
  public GutterIconNavigationHandler<T> getNavigationHandler() {
    return myNavigationHandler;
  }

  @NotNull
  public GutterIconRenderer.Alignment getAlignment() {
    return myAlignment;
  }
}
