/*
 * PSI element for a one-character string literal whose text starts with '?', as in ?a. The raw
 * content, its text range and the decoded value all skip that first character, and a backslash is
 * the only character reported as needing an escape.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.basicTypes.stringLiterals;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RBaseStringImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.basicTypes.stringLiterals.ROneCharacterString;

public class ROneCharacterStringImpl extends RBaseStringImpl implements ROneCharacterString {
  public ROneCharacterStringImpl(final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public char @NotNull [] getCharsThatMustBeEscaped() {
    return new char[]{'\\'};
  }

  @Override
  public @NotNull String getContent() {
    // trimStart removes only a leading '?', so the text ?x gives x, and text without that prefix
    // comes back unchanged.
    return StringUtil.trimStart(getText(), "?");
  }

  @Override
  public @NotNull List<TextRange> getContentRanges() {
    // Offset 1 skips the '?', so a literal ?\n of length 3 yields the range 1..3.
    return List.of(TextRange.create(1, getTextLength()));
  }

  @Override
  public @NotNull String getContentValue() {
    final PsiElement content = getFirstChild();

    // With no child element there is nothing to decode, so the value is the empty string.
    if (content == null) {
      return "";
    }

    final StringBuilder result = new StringBuilder();
    createLiteralTextEscaper().decode(TextRange.create(1, content.getTextLength()), result);
    return result.toString();
  }
}
