/*
 * PSI element for a string literal that is a valid injection host with its own escaper. The
 * escaper keeps RStringLiteralBaseEscaper's decoding loop and offset map but narrows escapes to
 * the characters that getCharsThatMustBeEscaped returns. Other backslash sequences therefore reach
 * the injected text unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RBaseStringImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RStringLiteralBaseEscaper;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

/**
 * See also {@link org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RStringLiteralBaseEscaper}
 */
public class RStringLiteralImpl extends RBaseStringImpl {
  public RStringLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRStringLiteral(this);
    }
    else super.accept(visitor);
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new RStringLiteralBaseEscaper(this) {
      @Override
      @Nullable
      protected Pair<Character, Integer> unescapeCharacter(@NotNull String text, int startIndex) {
        final char firstChar = text.charAt(startIndex);
        // Only characters in this array are unescaped, and each becomes itself; there is no
        // translation such as n to newline here.
        final char[] charsToEscape = RStringLiteralImpl.this.getCharsThatMustBeEscaped();
        if (RubyTextUtil.isCharInArray(firstChar, charsToEscape))
          return new Pair<>(firstChar, startIndex);

        // Returning null makes decode keep the backslash and then decode the next character
        // normally, so \n stays as a backslash followed by n unless n is in the array.
        return null;
      }
    };
  }

  /**
   * Declaring the literal a valid host lets it take injected languages using the escaper above.
   */
  @Override
  public boolean isValidHost() {
    return true;
  }
}
