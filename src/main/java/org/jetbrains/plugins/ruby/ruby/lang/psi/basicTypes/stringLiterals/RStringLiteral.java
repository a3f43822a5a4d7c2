package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RLiteral;

import java.util.ArrayList;
import java.util.List;

public interface RStringLiteral extends RLiteral {
  /**
   * The content with its escapes decoded.
   */
  @NotNull
  String getContentValue();

  boolean hasExpressionSubstitutions();

  /**
   * The children between the opening and the closing delimiter.
   */
  List<PsiElement> getPsiContent();

  char @NotNull [] getCharsThatMustBeEscaped();

  boolean supportsInterpolation();

  /**
   * The ranges, relative to this literal, of the content parts that are text, so without the `#{...}` parts.
   */
  @NotNull
  default List<TextRange> getContentRanges() {
    List<TextRange> result = new ArrayList<>();
    for (PsiElement part : getPsiContent()) {
      if (!(part instanceof RExpressionSubstitution)) result.add(part.getTextRangeInParent());
    }
    return result;
  }
}
