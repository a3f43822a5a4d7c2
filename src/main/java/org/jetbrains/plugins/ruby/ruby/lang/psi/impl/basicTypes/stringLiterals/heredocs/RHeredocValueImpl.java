/*
 * Models a heredoc body: it finds its terminator and its opener in the surrounding tree, and for
 * squiggly heredocs it strips the common leading indentation from the content and the content
 * ranges. Whether a body is squiggly comes from the opener found by getIdElement. So getIndent,
 * getContentLines, getContent and getContentRanges all need that opener, and they fail with
 * IllegalStateException when none precedes the body. Indentation is measured per line, skipping
 * blank lines, with a tab counted as 8 columns.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.heredocs;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyHeredocUtil;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySpaceUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RExpressionSubstitution;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocId;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RStringLiteralBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RHeredocValueImpl extends RStringLiteralBase implements RHeredocValue {

  public RHeredocValueImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRHeredocValue(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public String getId() {
    // The id is the text of the terminator token after the body, skipping whitespace. It is null
    // when the next non-space element is absent or is not a terminator.
    PsiElement maybeTerminator = getNextSibling();
    while (RubySpaceUtil.isAnySpace(maybeTerminator)) {
      maybeTerminator = maybeTerminator.getNextSibling();
    }
    if (maybeTerminator != null) {
      IElementType elementType = maybeTerminator.getNode().getElementType();
      if (elementType == RubyTokenTypes.tHEREDOC_END || elementType == RubyTokenTypes.tHEREDOC_INDENTED_END) {
        return maybeTerminator.getText();
      }
    }
    return null;
  }

  @Override
  public @NotNull RHeredocId getIdElement() {
    // Walks backwards over visible leaves and takes the nearest opener whose id matches, or the
    // nearest opener of any id when this body has no terminator. The result is cached and dropped
    // when either the matched leaf or the opener changes.
    return CachedValuesManager.getCachedValue(this, () -> {
      String myId = getId();
      PsiElement element = this;
      while (element != null) {
        element = PsiTreeUtil.prevVisibleLeaf(element);
        if (element == null) break;

        PsiElement parent = element.getParent();
        if (parent instanceof RHeredocId result && (myId == null || result.getId().equals(myId))) {
          return CachedValueProvider.Result.create(result, element, result);
        }
      }

      // No opener precedes this body, so validity, id, file and parent text are gathered for the
      // exception message.
      PsiFile file = getContainingFile();
      VirtualFile virtualFile = PsiUtilCore.getVirtualFile(this);
      FileType fileType = virtualFile == null ? null : virtualFile.getFileType();
      PsiElement parent = getParent();
      String parentInfo = parent == null ? "null" : parent.getText();

      throw new IllegalStateException(
          "This heredoc value does not have an opening :("
          + "; valid=" + isValid()
          + "; myId='" + myId + "'"
          + "; containing file: " + file
          + "; file type: " + fileType
          + "; parent text: " + parentInfo
      );
    });
  }

  public int getIndent() {
    if (!isSquiggly()) return 0;
    // This split drops empty lines, which would count as blank anyway. Example: lines `    a` and
    // `  b` give an indent of 2.
    return getIndentForLines(List.copyOf(StringUtil.split(getText(), "\n")));
  }

  public @Unmodifiable @NotNull List<CharSequence> getContentLines() {
    // we can't use `getContent`, it would cause endless recursion
    List<CharSequence> inputLines = List.copyOf(StringUtil.split(getText(), "\n", true, false));
    // Empty lines are kept so that joining the lines restores the original line structure.
    if (!isSquiggly()) return inputLines;

    int baseIndent = getIndentForLines(inputLines);

    List<CharSequence> adaptedLines = new ArrayList<>(inputLines.size());
    for (CharSequence inputLine : inputLines) {
      adaptedLines.add(adaptLineToThisIndent(inputLine, baseIndent));
    }
    return adaptedLines;
  }

  @Override
  public String getContent() {
    // Squiggly content is rebuilt from the dedented lines joined with newlines.
    if (!isSquiggly()) return super.getContent();
    
    return StringUtil.join(getContentLines(), "\n");
  }

  @Override
  public @NotNull List<TextRange> getContentRanges() {
    int indent = getIndent();

    // Only a positive indent needs per-line ranges.
    if (indent == 0) return super.getContentRanges();

    PsiElement contentElement = ContainerUtil.getFirstItem(getPsiContent());
    if (contentElement == null) return Collections.emptyList();

    List<TextRange> contentRanges = new ArrayList<>();
    int contentStart = contentElement.getTextRangeInParent().getStartOffset();
    // Lines keep their `\n`, so contentStart advances by the full line length. Only spaces are
    // skipped: a range starts just after the last space among the first indent characters, capped
    // at indent. Example: with indent 2, the line `  foo\n` starts 2 characters in and its range
    // covers `foo\n`, while a line without a leading space starts at 0.
    for (String line : StringUtil.split(getText(), "\n", false, false)) {
      int firstLineChar = Math.min(StringUtil.lastIndexOf(line, ' ', 0, indent) + 1, indent);
      contentRanges.add(TextRange.create(contentStart + firstLineChar, contentStart + line.length()));
      contentStart += line.length();
    }

    return contentRanges;
  }

  private boolean isSquiggly() {
    return RubyHeredocUtil.isSquiggly(getIdElement().getIdPrefix());
  }

  public static int getIndentForLines(@NotNull List<CharSequence> inputLines) {
    // Blank lines count as Integer.MAX_VALUE so they never set the minimum. An empty list gives 0,
    // while a list of only blank lines gives Integer.MAX_VALUE.
    Optional<Integer> minIndent = getCurrentIndents(inputLines).stream().min(Comparator.naturalOrder());
    return minIndent.orElse(0);
  }

  private static @NotNull List<Integer> getCurrentIndents(List<CharSequence> inputLines) {
    List<Integer> currentIndents = new ArrayList<>(inputLines.size());
    for (CharSequence inputLine : inputLines) {
      if (StringUtil.isEmptyOrSpaces(inputLine)) {
        currentIndents.add(Integer.MAX_VALUE);
      } else {
        currentIndents.add(RubyTextUtil.getLineIndent(inputLine, 8));
      }
    }
    return currentIndents;
  }

  private static @NotNull CharSequence adaptLineToThisIndent(@NotNull CharSequence line, int baseIndent) {
    // minimize indent
    int adaptedIndent = 0;
    int charsToDelete = 0;
    LOOP_OVER_INDENT:
    while (charsToDelete < line.length() && adaptedIndent < baseIndent) {
      switch (line.charAt(charsToDelete)) {
        case ' ':
          charsToDelete++;
          adaptedIndent++;
          break;
        case '\t':
          if (adaptedIndent + 8 <= baseIndent) {
            charsToDelete++;
            adaptedIndent += 8;
          }
          else break LOOP_OVER_INDENT;
          break;
        default:
          break LOOP_OVER_INDENT;
      }
    }
    return line.subSequence(charsToDelete, line.length());
  }

  @Override
  public char @NotNull[] getCharsThatMustBeEscaped() {
    return new char[0];
  }

  @Override
  public boolean supportsInterpolation() {
    return true;
  }

  @Override
  public boolean isValidHost() {
    // Only a body without a direct interpolation child counts as a valid host.
    return PsiTreeUtil.getChildOfType(this, RExpressionSubstitution.class) == null;
  }
}
