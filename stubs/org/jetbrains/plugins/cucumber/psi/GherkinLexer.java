// Stand-in for the Gherkin plug-in's lexer: cuts a .feature file into keywords (from the keyword table of the
// language named by a `# language: xx` first line, English by default), text, tags, comments, table pipes
// and cells, doc strings (one token from the opening to the closing quotes) and whitespace.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.psi.i18n.JsonGherkinKeywordProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the plug-in's lexer, which is built with a keyword provider and finds each token as it
 * advances, this one takes no provider and cuts the whole range into a token list inside start.
 */
public final class GherkinLexer extends LexerBase {
  private static final Pattern LANGUAGE = Pattern.compile("#\\s*language:\\s*(\\S+)");

  private CharSequence myBuffer;
  private int myEnd;
  private final List<int[]> myTokens = new ArrayList<>();   // start, end, type index in myTypes
  private final List<IElementType> myTypes = new ArrayList<>();
  private int myIndex;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokens.clear();
    myTypes.clear();
    myIndex = 0;
    String text = buffer.subSequence(0, endOffset).toString();
    String language = "en";
    int pos = startOffset;
    boolean firstLine = true;
    while (pos < endOffset) {
      int lineEnd = text.indexOf('\n', pos);
      if (lineEnd < 0) lineEnd = endOffset;
      int start = pos;
      while (start < lineEnd && Character.isWhitespace(text.charAt(start))) start++;
      add(pos, start, TokenType.WHITE_SPACE);
      String line = text.substring(start, lineEnd);
      String trimmed = line.stripTrailing();
      int contentEnd = start + trimmed.length();
      if (trimmed.startsWith("#")) {
        Matcher m = LANGUAGE.matcher(trimmed);
        if (firstLine && m.matches()) language = m.group(1);
        add(start, contentEnd, GherkinTokenTypes.COMMENT);
      }
      else if (trimmed.startsWith("\"\"\"") || trimmed.startsWith("```")) {
        String quotes = trimmed.substring(0, 3);
        int close = text.indexOf(quotes, start + 3);
        while (close >= 0 && text.lastIndexOf('\n', close) < lineEnd) close = text.indexOf(quotes, close + 3);
        int end = close < 0 ? endOffset : close + 3;
        add(start, end, GherkinTokenTypes.PYSTRING);
        lineEnd = text.indexOf('\n', end);
        if (lineEnd < 0) lineEnd = endOffset;
        contentEnd = end;
        add(end, lineEnd, TokenType.WHITE_SPACE);
        contentEnd = lineEnd;
      }
      else if (trimmed.startsWith("@")) {
        int i = start;
        while (i < contentEnd) {
          int j = i;
          while (j < contentEnd && !Character.isWhitespace(text.charAt(j))) j++;
          add(i, j, GherkinTokenTypes.TAG);
          int k = j;
          while (k < contentEnd && Character.isWhitespace(text.charAt(k))) k++;
          add(j, k, TokenType.WHITE_SPACE);
          i = k;
        }
      }
      else if (trimmed.startsWith("|")) {
        int i = start;
        while (i < contentEnd) {
          if (text.charAt(i) == '|') {
            add(i, i + 1, GherkinTokenTypes.PIPE);
            i++;
            continue;
          }
          int j = text.indexOf('|', i);
          if (j < 0 || j > contentEnd) j = contentEnd;
          int cs = i, ce = j;
          while (cs < ce && Character.isWhitespace(text.charAt(cs))) cs++;
          while (ce > cs && Character.isWhitespace(text.charAt(ce - 1))) ce--;
          add(i, cs, TokenType.WHITE_SPACE);
          add(cs, ce, GherkinTokenTypes.TABLE_CELL);
          add(ce, j, TokenType.WHITE_SPACE);
          i = j;
        }
      }
      else if (!trimmed.isEmpty()) {
        lexKeywordLine(text, start, contentEnd, trimmed, language);
      }
      add(contentEnd, lineEnd, TokenType.WHITE_SPACE);
      if (lineEnd < endOffset) add(lineEnd, lineEnd + 1, TokenType.WHITE_SPACE);
      pos = Math.min(endOffset, lineEnd + 1);
      firstLine = false;
    }
  }

  private void lexKeywordLine(String text, int start, int contentEnd, String line, String language) {
    JsonGherkinKeywordProvider provider = (JsonGherkinKeywordProvider)JsonGherkinKeywordProvider.getKeywordProvider();
    for (String keyword : provider.getKeywords(language)) {
      if (!line.startsWith(keyword)) continue;
      IElementType type = provider.getTokenType(language, keyword);
      int after = start + keyword.length();
      if (type == GherkinTokenTypes.STEP_KEYWORD) {
        if (after < contentEnd && text.charAt(after) != ' ') continue;
      }
      else if (after >= contentEnd || text.charAt(after) != ':') {
        continue;
      }
      add(start, after, type);
      if (type != GherkinTokenTypes.STEP_KEYWORD) {
        add(after, after + 1, GherkinTokenTypes.COLON);
        after++;
      }
      int textStart = after;
      while (textStart < contentEnd && Character.isWhitespace(text.charAt(textStart))) textStart++;
      add(after, textStart, TokenType.WHITE_SPACE);
      // The step text, `<placeholders>` included, becomes one TEXT token here, while the plug-in's
      // lexer gives outline placeholders step parameter tokens of their own.
      add(textStart, contentEnd, GherkinTokenTypes.TEXT);
      return;
    }
    add(start, contentEnd, GherkinTokenTypes.TEXT);
  }

  private void add(int start, int end, IElementType type) {
    if (end <= start) return;
    if (!myTokens.isEmpty() && type == TokenType.WHITE_SPACE && myTypes.get(myTokens.size() - 1) == TokenType.WHITE_SPACE) {
      myTokens.get(myTokens.size() - 1)[1] = end;
      return;
    }
    myTokens.add(new int[]{start, end});
    myTypes.add(type);
  }

  @Override
  public int getState() {
    // This always returns 0 and start ignores initialState, unlike the plug-in's lexer, which
    // reports its state and resumes from it. A restart at a later offset also misses a `#
    // language:` line above that offset, so such a range is lexed with English keywords.
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myIndex < myTokens.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex)[0] : myEnd;
  }

  @Override
  public int getTokenEnd() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex)[1] : myEnd;
  }

  @Override
  public void advance() {
    myIndex++;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
