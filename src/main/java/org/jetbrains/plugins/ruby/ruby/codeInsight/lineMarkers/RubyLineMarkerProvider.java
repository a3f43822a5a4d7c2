package org.jetbrains.plugins.ruby.ruby.codeInsight.lineMarkers;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ruby gutter helpers.
 */
public final class RubyLineMarkerProvider {
  public static final String SEPARATOR = "method separator";

  private RubyLineMarkerProvider() {
  }

  /** A separator marker (no icon, tooltip {@link #SEPARATOR}) on the first leaf of an element the provider allows, else null. */
  @Nullable
  public static LineMarkerInfo<?> getLineSeparator(@NotNull RubyLineSeparatorProvider provider, @NotNull PsiElement element) {
    if (!provider.isSeparatorAllowed(element)) return null;
    PsiElement leaf = PsiTreeUtil.getDeepestFirst(element);
    return new LineMarkerInfo<>(leaf, leaf.getTextRange(), null, e -> SEPARATOR, null, GutterIconRenderer.Alignment.LEFT);
  }
}
