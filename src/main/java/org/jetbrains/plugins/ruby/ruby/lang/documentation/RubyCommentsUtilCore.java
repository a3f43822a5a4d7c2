/*
 * Finds the comments written just above a Ruby PSI element and turns them into help text.
 * getPsiComments first moves from the element to the node that carries its comment: the
 * declaration, an inline visibility call, or, for identifiers, the enclosing assignment or the
 * start of a block parameter's line. getPsiCommentsByAnchor then walks back over leaves from that
 * node, collecting either one block comment or a run of line comments. getPsiHelp joins them with
 * their sharps kept, and unsharpText strips the sharps. For identifiers, a matching YARD param or
 * type tag on the owner's comments wins over the raw comments.
 */
package org.jetbrains.plugins.ruby.ruby.lang.documentation;

import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDParser;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDParamTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDTypeTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.ArgumentFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.RubyUsageAnalyzerCore;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RMethodWithPossibleInlineVisibilityModifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySpaceUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.VisibilityUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import static java.util.Map.entry;

/**
 * Extracts the comments preceding Ruby elements, keeping the leading sharps unless stripped explicitly.
 * For semantic analysis of the comment, see {@link YARDParser}.
 */
public final class RubyCommentsUtilCore {
  /**
   * Maps the three Ruby literal names to their classes for normalizeTypeName; any other name is
   * only capitalized.
   */
  public static final Map<String, String> TYPE_ABBREVIATIONS = Map.ofEntries(
    entry("false", "FalseClass"),
    entry("nil", "NilClass"),
    entry("true", "TrueClass")
  );
  /**
   * MULTILINE makes ^ match at every line start. The first alternative deletes a line made only of
   * two or more sharps plus its newline; otherwise one leading sharp is removed. For example,
   * "##\n# a" becomes " a", and "## x" becomes "# x".
   */
  private static final Pattern UNSHARPING_PATTERN = Pattern.compile("^##+\n|^#", Pattern.MULTILINE);

  private RubyCommentsUtilCore() {
  }

  /**
   * Looks for comments at the chosen anchor first. Only if none are found does it retry from a
   * preceding visibility identifier, so that comments above a standalone `private` line still
   * reach the following element.
   */
  @NotNull
  public static List<PsiComment> getPsiComments(@NotNull PsiElement element) {
    PsiElement anchor = element;

    RMethodWithPossibleInlineVisibilityModifier methodWithPossibleInlineVisibilityModifier = RMethodWithPossibleInlineVisibilityModifier.from(element);

    if (RubyPsiUtilCore.isDeclaration(element) && (element instanceof RConstant
                                                   || element instanceof RGlobalVariable
                                                   || element instanceof ArgumentFakePsiElement
                                                   || element instanceof RSymbol)) {
      RPsiElement decl = RubyPsiUtilCore.getDeclaration(element);
      assert decl != null;

      anchor = decl;
    }
    else if (element instanceof RIdentifier) {
      // getAnchorForIdentifier returns null for method parameters and for identifiers that are
      // neither block parameters nor declarations; the identifier itself then serves as anchor.
      anchor = ObjectUtils.chooseNotNull(getAnchorForIdentifier((RIdentifier)element), element);
    }
    else if (methodWithPossibleInlineVisibilityModifier != null && methodWithPossibleInlineVisibilityModifier.getVisibilityCall() != null) {
      // For a method defined inside a visibility call, the comments sit above that call rather
      // than above the method node.
      anchor = methodWithPossibleInlineVisibilityModifier.getVisibilityCall();
    }
    List<PsiComment> comments = getPsiCommentsByAnchor(anchor);
    if (!comments.isEmpty()) {
      return comments;
    }

    // Only the nearest previous RPsiElement sibling is checked, and only when its text names a
    // visibility.
    RPsiElement prev = PsiTreeUtil.getPrevSiblingOfType(anchor, RPsiElement.class);
    if (prev instanceof RIdentifier && VisibilityUtilCore.getVisibility(prev.getText()) != null) {
      anchor = prev;
    }

    return getPsiCommentsByAnchor(anchor);
  }


  /**
   * Method parameters return null here, so their comment search starts at the parameter itself.
   * Their documentation is found instead through the YARD param lookup in getPsiHelpForIdentifier.
   */
  @Nullable
  private static PsiElement getAnchorForIdentifier(@NotNull RIdentifier element) {
    boolean isMethodParameter = RubyUsageAnalyzerCore.isMethodParameter(element);
    if (isMethodParameter) {
      return null;
    }
    boolean isBlockParameter = RubyUsageAnalyzerCore.isBlockParameter(element) || RubyUsageAnalyzerCore.isBlockCallLocalDeclaration(element);
    boolean isVariableDeclaration = RubyPsiUtilCore.isDeclaration(element);
    if (!isBlockParameter && !isVariableDeclaration) {
      return null;
    }

    // isMethodParameter is always false at this point, so only the block-parameter or assignment
    // branch can run.
    return getParentCommentOwnerForIdentifier(element, isMethodParameter, isBlockParameter, isVariableDeclaration);
  }

  /**
   * The flags are tested in order, so the method-parameter flag wins when several are true.
   * Passing all three as false throws. Both getParentOfType branches return null when no such
   * ancestor exists.
   */
  public static @Nullable PsiElement getParentCommentOwnerForIdentifier(@NotNull RIdentifier element, boolean isMethodParameter,
                                                                        boolean isBlockParameter, boolean isVariableDeclaration) {
    if (isMethodParameter) {
      return PsiTreeUtil.getParentOfType(element, RMethod.class);
    }
    else if (isBlockParameter) {
      return getParentCommentOwnerForBlockParameter(element);
    }
    else if (isVariableDeclaration) {
      return PsiTreeUtil.getParentOfType(element, RAssignmentExpression.class);
    }
    else {
      throw new IllegalArgumentException("one of the three bools must be true!");
    }
  }

  /**
   * Returns the first leaf on the line of the given element.
   */
  @NotNull
  private static PsiElement getParentCommentOwnerForBlockParameter(@NotNull RIdentifier element) {
    // Walks leaves backward until a newline leaf or the start of the file. The result is the leaf
    // right after that newline, or the element itself when its previous leaf is already a newline.
    PsiElement prev = PsiTreeUtil.prevLeaf(element);
    PsiElement firstElementInTheLine = element;
    while (prev != null && !RubySpaceUtil.isAnyNewLine(prev)) {
      firstElementInTheLine = prev;
      prev = PsiTreeUtil.prevLeaf(prev);
    }
    return firstElementInTheLine;
  }

  /**
   * Lifts the anchor up through compound and body statements while it is their first child.
   */
  @NotNull
  private static PsiElement prepareAnchor(@NotNull PsiElement anchor) {
    // The loop stops at the first node that has a previous sibling or whose parent is neither a
    // compound nor a body statement.
    PsiElement parent;
    while (anchor.getPrevSibling() == null &&
           ((parent = anchor.getParent()) instanceof RCompoundStatement || parent instanceof RBodyStatement)) {
      anchor = parent;
    }
    return anchor;
  }

  @NotNull
  private static List<PsiComment> getPsiCommentsByAnchor(@NotNull PsiElement anchor) {
    PsiElement element = prepareAnchor(anchor);
    // A block comment takes precedence, and only the one directly before the anchor is returned.
    PsiComment comment = getPrevComment(element, RubyTokenTypes.tBLOCK_COMMENT);
    if (comment != null) {
      return Collections.singletonList(comment);
    }

    LinkedList<PsiComment> comments = new LinkedList<>();
    // Each search restarts from the comment just found, so adjacent line comments form a chain.
    // addFirst puts them back in source order. The chain ends at the first leaf that is neither a
    // comment nor skippable.
    while ((element = getPrevComment(element, RubyTokenTypes.TLINE_COMMENT)) != null) {
      comments.addFirst(((PsiComment)element));
    }
    return comments;
  }

  @Nullable
  public static PsiComment getPrevComment(@NotNull PsiElement anchorElement, @NotNull IElementType commentType) {
    // Only single soft newlines and leaves whose language is Language.ANY are skipped. Any other
    // leaf between the anchor and a comment of the requested type yields null.
    PsiElement comment = PsiTreeUtil.prevLeaf(anchorElement);
    while (PsiUtilCore.getElementType(comment) != commentType) {
      if (RubySpaceUtil.isSingleSoftNewLine(comment) || (comment != null && comment.getLanguage() == Language.ANY)) {
        comment = PsiTreeUtil.prevLeaf(comment);
      } else {
        return null;
      }
    }
    return (PsiComment)comment;
  }

  @NotNull
  public static String normalizeTypeName(@NotNull String helpType) {
    // For example, "nil" becomes "NilClass" and "string" becomes "String". Only the first
    // character is changed, so "hashMap" becomes "HashMap".
    return TYPE_ABBREVIATIONS.getOrDefault(helpType, StringUtil.capitalize(helpType));
  }

  @Contract("null->null; !null->!null")
  @Nullable
  public static String unsharpText(@Nullable String originalText) {
    if (originalText == null) {
      return null;
    }

    // Trimming first lets ^# match the first line even when the text starts with whitespace. The
    // null branch above is what backs the Contract.
    return UNSHARPING_PATTERN.matcher(originalText.trim()).replaceAll("");
  }

  @Nullable
  public static String getPsiHelpWithoutLeadingSharps(@NotNull PsiElement element) {
    String helpWithSharps = getPsiHelp(element);
    if (helpWithSharps == null) {
      return null;
    }

    return unsharpText(helpWithSharps);
  }

  /**
   * @return pure symbol help with original sharps
   */
  @Nullable
  public static String getPsiHelp(@NotNull PsiElement element) {
    // Invalid elements give null before any tree walking is done.
    if (!element.isValid()) {
      return null;
    }

    // A description from a matching YARD tag wins. If there is none, the raw comments of the
    // identifier are used instead.
    if (element instanceof RIdentifier) {
      String helpFromTags = getPsiHelpForIdentifier((RIdentifier)element);
      if (helpFromTags != null) {
        return helpFromTags;
      }
    }

    return joinComments(getPsiComments(element));
  }

  @Nullable
  public static String joinComments(@NotNull List<? extends PsiComment> list) {
    StringBuilder buffer = new StringBuilder();
    for (PsiComment psiComment : list) {
      // Comments are separated by exactly one newline, so each comment starts its own line for
      // unsharpText's per-line matching. An empty list gives null rather than an empty string.
      if (!buffer.isEmpty()) {
        buffer.append("\n");
      }
      buffer.append(psiComment.getText());
    }
    return buffer.isEmpty() ? null : buffer.toString();
  }

  @Nullable
  public static String getPsiHelpForIdentifier(RIdentifier element) {
    boolean isMethodParameter = RubyUsageAnalyzerCore.isMethodParameter(element);
    boolean isBlockParameter = RubyUsageAnalyzerCore.isBlockParameter(element) || RubyUsageAnalyzerCore.isBlockCallLocalDeclaration(element);
    boolean isVariableDeclaration = RubyPsiUtilCore.isDeclaration(element);

    if (!isMethodParameter && !isBlockParameter && !isVariableDeclaration) {
      return null;
    }


    // The owner is the enclosing method, the first leaf of the block parameter's line, or the
    // enclosing assignment, following the flag order.
    PsiElement commentOwner = getParentCommentOwnerForIdentifier(element, isMethodParameter, isBlockParameter, isVariableDeclaration);

    if (commentOwner == null) {
      return null;
    }

    List<PsiComment> comments = RubyCommentsUtilCore.getPsiComments(commentOwner);

    String name = element.getName();
    if (name == null) {
      return null;
    }

    // The first tag whose name equals the identifier's name decides the result. Param tags apply
    // only to method parameters; type tags apply to block parameters and variable declarations.
    for (YARDTag yardTag : YARDParser.parse(comments)) {
      if (isMethodParameter && yardTag instanceof YARDParamTag) {
        if (name.equals(((YARDParamTag)yardTag).getName())) {
          return ((YARDParamTag)yardTag).getDescription();
        }
      }
      if ((isBlockParameter || isVariableDeclaration) && yardTag instanceof YARDTypeTag) {
        if (name.equals(((YARDTypeTag)yardTag).getName())) {
          return ((YARDTypeTag)yardTag).getDescription();
        }
      }
    }
    return null;
  }
}
