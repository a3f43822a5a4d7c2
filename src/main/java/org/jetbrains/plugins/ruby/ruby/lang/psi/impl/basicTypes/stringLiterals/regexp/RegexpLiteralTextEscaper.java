/*
 * Turns the body of a regexp literal into the text an injected language sees, and maps offsets in
 * that text back to the literal. When the closing delimiter is not one of the listed bracket or
 * slash characters, escaped copies of it lose their backslash. decode records which character it
 * unescaped and getOffsetInHost reads that record, so decode must run first.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.regexp;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegexpLiteralTextEscaper extends LiteralTextEscaper<RRegexpLiteralImpl> {
  private final static String IGNORED_BOUNDARY_TOKENS = ")}]>/";

  @Nullable
  private String myReplacedBoundaryToken;

  protected RegexpLiteralTextEscaper(@NotNull RRegexpLiteralImpl host) {
    super(host);
  }

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    String text = rangeInsideHost.substring(myHost.getText());

    // The last character of the whole literal is taken as its closing delimiter; for %r!a\!b! it
    // is '!', so the body a\!b decodes to a!b.
    String toReplace = myHost.getText().substring(myHost.getTextLength() - 1);
    if (!IGNORED_BOUNDARY_TOKENS.contains(toReplace)) {
      outChars.append(text.replace(
          "\\" + toReplace,
          toReplace
      ));
      myReplacedBoundaryToken = toReplace;
    }
    else {
      outChars.append(text);
    }

    return true;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    int start = rangeInsideHost.getStartOffset();
    int res = offsetInDecoded + start;
    // Clamping keeps the result inside the host range before escapes are counted.
    if (res < rangeInsideHost.getStartOffset()) {
      res = rangeInsideHost.getStartOffset();
    }
    if (res > rangeInsideHost.getEndOffset()) {
      res = rangeInsideHost.getEndOffset();
    }

    if (myReplacedBoundaryToken != null) {
      String text = rangeInsideHost.substring(myHost.getText());
      // Tracing %r!a\!b! with range start 3: decoded offset 2 gives 5, the escape at index 1 sits
      // at 4 < 5, so the result moves to 6, the 'b'.
      int index = text.indexOf("\\" + myReplacedBoundaryToken);
      int myLen = 1;
      int len = text.length();
      // each escaped boundary token before the offset shifts it by one character
      while (index >= 0 && index < len && index + start < res) {
        res += myLen;
        index = text.indexOf(
            "\\" + myReplacedBoundaryToken,
            index + 1
        );
      }
    }

    return res;
  }

  @Override
  public boolean isOneLine() {
    return true;
  }
}
