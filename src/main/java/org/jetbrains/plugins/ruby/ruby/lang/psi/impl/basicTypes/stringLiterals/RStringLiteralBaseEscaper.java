/*
 * Decodes the text of a Ruby string literal host into its value for language injection, and
 * records where each decoded character came from in the host. decode walks the host's content
 * ranges that meet the requested range and runs each through RubyTextUtil.convertEmojiCodesToPics.
 * It then resolves backslash escapes through unescapeCharacter, which subclasses override to
 * change the escape rules. getOffsetInHost reads the map that decode filled, so decode must run
 * first for the same range.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.TextRangeUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString.RDStringLiteralImpl;

public class RStringLiteralBaseEscaper extends LiteralTextEscaper<RStringLiteralBase> {

  /**
   * Indexed by decoded character position, this holds each character's offset relative to the
   * start of rangeInsideHost; slots decode never writes stay -1, and getOffsetInHost reports those
   * as -1.
   */
  private int[] myOutSourceOffsets;

  protected RStringLiteralBaseEscaper(@NotNull RStringLiteralBase host) {
    super(host);
  }

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    final String subText = (myHost).getText();

    myOutSourceOffsets = new int[subText.length() + 1];
    Arrays.fill(myOutSourceOffsets, -1);

    int index = 0;
    // Only the parts of content ranges inside rangeInsideHost are decoded; a range with no
    // intersection maps to null and is dropped.
    final List<TextRange> relevantRanges =
      ContainerUtil.mapNotNull(myHost.getContentRanges(), range -> range.intersection(rangeInsideHost));
    for (TextRange range : relevantRanges) {
      final String contentsText = range.substring(subText);
      if (contentsText.isEmpty()) continue;

      String convertedContentsText = RubyTextUtil.convertEmojiCodesToPics(contentsText);

      int i = 0;
      while (i < convertedContentsText.length()) {
        char ch = convertedContentsText.charAt(i);
        // A backslash as the last character has nothing to escape, so decoding fails.
        if (ch == '\\' && i == convertedContentsText.length() - 1) return false;
        // For content a\nb (four source characters) in range 1..5, with rangeInsideHost starting
        // at 1, the slots become 0, 1 and 3, then 4 from the end-of-range step; the output is a,
        // newline, b.
        myOutSourceOffsets[index++] = i + (range.getStartOffset()- rangeInsideHost.getStartOffset());
        if (ch == '\\') {
          final Pair<Character, Integer> unescapedAndEndOffset = unescapeCharacter(convertedContentsText, i + 1);
          // A null result leaves ch as the backslash, so it is appended literally and the
          // following character is decoded on its own.
          if (unescapedAndEndOffset != null) {
            ch = unescapedAndEndOffset.first;
            i = unescapedAndEndOffset.second;
          }
        }
        outChars.append(ch);

        i++;
      }

      // Stores the range end in the slot after its last character, so an offset just past the
      // decoded text still maps back; the next range's first character overwrites it.
      myOutSourceOffsets[index] = range.getEndOffset() - rangeInsideHost.getStartOffset();
    }

    return true;
  }

  /**
   * Returns the unescaped character and the offset of the last character consumed by the escape sequence,
   * or null if the sequence is left as is.
   */
  @Nullable
  protected Pair<Character, Integer> unescapeCharacter(@NotNull final String text, final int startIndex) {
    final char firstChar = text.charAt(startIndex);

    if (firstChar == 'n') {
      return new Pair<>('\n', startIndex);
    }
    else if (firstChar == 't') {
      return new Pair<>('\t', startIndex);
    }
    else if (firstChar == 'r') {
      return new Pair<>('\r', startIndex);
    }
    else if (firstChar == 'f') {
      return new Pair<>('\f', startIndex);
    }
    else if (firstChar == '\\') {
      return new Pair<>('\\', startIndex);
    }
    else if (Character.isDigit(firstChar) && startIndex < (text.length() - 2)) {
      if (text.substring(startIndex, startIndex + 3).matches("[0-7]{3}")) {
        // The three digits are parsed as octal, so "\101" yields 'A'.
        char ch = (char)Integer.parseInt(text.substring(startIndex, startIndex + 3), 8);
        return new Pair<>(ch, startIndex + 2);
      }
      else if (firstChar == '0') {
        return new Pair<>('0', startIndex);
      }
    }

    // Any other escaped character, such as q in \q, decodes to itself, so this base version never
    // returns null.
    return new Pair<>(firstChar, startIndex);
  }


  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    // Offsets beyond the map, or left at -1, give -1; others are clamped to the range length and
    // shifted by its start, so decoded offset 0 in the example above maps to host offset 1.
    int result = offsetInDecoded < myOutSourceOffsets.length ? myOutSourceOffsets[offsetInDecoded] : -1;
    return result >= 0 ? Math.min(result, rangeInsideHost.getLength()) + rangeInsideHost.getStartOffset() : -1;
  }

  @Override
  public boolean isOneLine() {
    // Hosts that are RDStringLiteralImpl or RHeredocValue may span lines; every other host is
    // treated as a single line.
    return !(myHost instanceof RDStringLiteralImpl) && !(myHost instanceof RHeredocValue);
  }

  @NotNull
  @Override
  public TextRange getRelevantTextRange() {
    // This is the smallest range covering all of the host's content ranges.
    return TextRangeUtil.getEnclosingTextRange(myHost.getContentRanges());
  }
}
