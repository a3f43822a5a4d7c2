package org.jetbrains.plugins.ruby.ruby.lang.documentation;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick info and documentation of Ruby elements: where an element is, its first line, the comment above it
 * and its source.
 */
public final class RubyHelpUtil {
  private RubyHelpUtil() {
  }

  /** "first line of the element [file:line]", the file part only when asked for. */
  @NotNull
  public static String getSimpleInfo(@NotNull RPsiElement element, @Nullable PsiElement originalElement, boolean withLocation) {
    String firstLine = escape(element.getText().lines().findFirst().orElse("").trim());
    return withLocation ? firstLine + " [" + location(element) + "]" : firstLine;
  }

  /** The location, the comment lines above the element and its source, as HTML. */
  @NotNull
  public static String getHelpByElement(@Nullable PsiElement originalElement, @Nullable RPsiElement coveringElement,
                                        @NotNull RPsiElement element) {
    StringBuilder html = new StringBuilder("<html><body>");
    html.append("<p>").append(escape(location(element))).append("</p>");
    List<String> comments = new ArrayList<>();
    for (PsiComment comment : RubyCommentsUtilCore.getPsiComments(element)) {
      comments.add(StringUtil.trimStart(comment.getText(), "#").trim());
    }
    if (!comments.isEmpty()) html.append("<p>").append(escape(String.join("\n", comments))).append("</p>");
    html.append("<pre>").append(escape(element.getText())).append("</pre>");
    return html.append("</body></html>").toString();
  }

  @NotNull
  private static String location(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    String text = file.getText();
    int line = (int)text.substring(0, element.getTextRange().getStartOffset()).chars().filter(c -> c == '\n').count() + 1;
    return file.getName() + ":" + line;
  }

  @NotNull
  private static String escape(@NotNull String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
