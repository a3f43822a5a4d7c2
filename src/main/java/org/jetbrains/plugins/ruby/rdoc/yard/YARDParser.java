/*
 * Turns YARD documentation comments into a list of tag objects by walking a token stream from a
 * YARD lexer in recursive-descent style. Input can be raw text, which gets a plain lexer and no
 * PSI ranges, or a list of PSI comments, whose lexer reports offsets so tags can carry fake PSI
 * elements over document ranges. The top-level loop dispatches on the current non-whitespace token
 * to one routine per tag kind; each routine consumes its tag and then its description, and tokens
 * outside any tag are skipped. Method, overload and attribute directives use line indentation to
 * decide which following lines, and which nested tags, belong to them. The lexer is the only
 * shared state, and each routine leaves it on the first token it did not consume.
 */
package org.jetbrains.plugins.ruby.rdoc.yard;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.AccessType;
import org.jetbrains.plugins.ruby.rdoc.DocumentationMethodSymbolArguments;
import org.jetbrains.plugins.ruby.rdoc.RDocTokenTypes;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.MethodNameFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.YARDFakePsiFactory;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDAttrTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDAttributeDirective;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDMethodDirective;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDOptionTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDOverloadDirective;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDParamTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDReturnTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDTypeTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDYieldparamTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YardMacroDirective;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YardYieldTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;

/**
 * Parser for YARD source code documentation.
 */
public final class YARDParser {

  //@formatter:off
  /**
   * @param helpWithoutLeadingSharps text with the leading comment markers removed from all lines.
   */
  //@formatter:on
  public static List<YARDTag> parse(@NotNull String helpWithoutLeadingSharps) {
    // On the plain-text path getCurrentPosition yields -1 and both element helpers return null, so
    // every tag built from this lexer carries null PSI elements.
    final YARDLexer lexer = new YARDLexer(true);
    lexer.start(helpWithoutLeadingSharps);
    return parse(lexer);
  }


  /**
   * The PSI lexer reports offsets within the comments' parent, which lets tags from this path
   * carry range elements.
   */
  public static List<YARDTag> parse(List<? extends PsiComment> comments) {
    final YARDPsiLexer lexer = new YARDPsiLexer(comments);
    return parse(lexer);
  }

  /**
   * Every dispatched routine consumes at least its leading tag token, and the fallback branch
   * skips one token, so each pass makes progress and the loop ends when the lexer returns null at
   * end of input.
   */
  private static List<YARDTag> parse(YARDLexer lexer) {
    ArrayList<YARDTag> result = new ArrayList<>();
    while (lexer.getNonWhitespaceTokenType() != null) {
      YARDTag tag;

      final IElementType tokenType = lexer.getNonWhitespaceTokenType();
      if (tokenType == RDocTokenTypes.PARAM
          || tokenType == RDocTokenTypes.ATTR
          || tokenType == RDocTokenTypes.TYPE_TAG
          || tokenType == RDocTokenTypes.YIELD_PARAM
      ) {
        tag = parseParamOrAttrOrYieldparamOrType(lexer, tokenType);
      }
      else if (tokenType == RDocTokenTypes.YIELD) {
        tag = parseYield(lexer);
      }
      else if (tokenType == RDocTokenTypes.RETURN) {
        tag = parseReturn(lexer);
      }
      else if (tokenType == RDocTokenTypes.OPTION) {
        tag = parseOption(lexer);
      }
      else if (tokenType == RDocTokenTypes.ATTRIBUTE_DIRECTIVE) {
        tag = parseAttributeDirective(lexer);
      }
      else if (tokenType == RDocTokenTypes.METHOD_DIRECTIVE) {
        // Method and overload directives share one parser; the token type picks the result class
        // and decides whether equally indented lines may attach.
        tag = parseSubMethodDirective(lexer, tokenType);
      }
      else if (tokenType == RDocTokenTypes.OVERLOAD) {
        tag = parseSubMethodDirective(lexer, tokenType);
      }
      else if (tokenType == RDocTokenTypes.MACRO_DIRECTIVE) {
        tag = parseMacroDirective(lexer);
      }
      else {
        // Free text and any token not starting a known tag are dropped one token at a time.
        tag = null;
        lexer.advanceToNonWhitespaceToken();
      }
      if (tag != null) {
        result.add(tag);
      }
    }
    return result;
  }

  /**
   * Expects the tag, then a parameter name and a bracketed [required|optional, Type] list in
   * either order, then a symbol or constant key, then a description; any missing or malformed part
   * yields null.
   */
  @Nullable
  private static YARDTag parseOption(@NotNull YARDLexer lexer) {
    lexer.advanceToNonWhitespaceToken();
    SerializableType type = null;
    String name = null;
    boolean required = false;
    // Two passes allow the name and the bracket group in either order; a token matching neither is
    // not consumed, so the second pass simply sees it again.
    for (int i = 0; i < 2; i++) {
      if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.PARAM_NAME) {
        name = lexer.getTokenText();
        lexer.advanceToNonWhitespaceToken();
        continue;
      }
      if (lexer.getNonWhitespaceTokenType() != RDocTokenTypes.LBRACKET) {
        continue;
      }
      lexer.advanceToNonWhitespaceToken();
      // A leading required or optional word must be followed by a comma before the type; without
      // that word the first bracketed token is parsed as the type itself.
      required = lexer.getTokenText().equals("required");
      boolean optional = lexer.getTokenText().equals("optional");
      if (required || optional) {
        lexer.advanceToNonWhitespaceToken();
        if (lexer.getNonWhitespaceTokenType() != RDocTokenTypes.COMMA) {
          return null;
        }
        lexer.advanceToNonWhitespaceToken();
      }
      type = parseType(lexer);
      if (lexer.getNonWhitespaceTokenType() != RDocTokenTypes.RBRACKET) {
        return null;
      }
      lexer.advanceToNonWhitespaceToken();
    }

    if (type == null || name == null) {
      return null;
    }

    String option;
    int startOffset;
    if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.SYMBOL) {
      // The symbol token includes its leading colon, so both the offset and the text skip one
      // character: ":timeout" is stored as "timeout".
      startOffset = getCurrentPosition(lexer) + 1; //we store only symbol name, without ':'
      option = lexer.getTokenText().substring(1);
    }
    else if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.CID) {
      startOffset = getCurrentPosition(lexer);
      option = lexer.getTokenText();
    }
    else return null;

    // A plain advance is used here, so the range measured next ends at the key instead of after
    // any following whitespace.
    lexer.advance();

    RangeInDocumentFakePsiElement element = createFakePsiElement(lexer, startOffset);

    String description = parseDescription(lexer).trim();

    return new YARDOptionTag(element, name, type, description, option, required);
  }

  /**
   * The element is produced while stepping past the tag token; on the plain-text path it is null,
   * so yield tags are only returned from the PSI path.
   */
  @Nullable
  private static YardYieldTag parseYield(@NotNull YARDLexer lexer) {
    RangeInDocumentFakePsiElement element = advanceAndGetElement(lexer, YARDFakePsiFactory.DEFAULT);

    List<String> variableNames = new ArrayList<>();
    if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.LBRACKET) {
      lexer.advanceToNonWhitespaceToken();
      // Collects every parameter name up to the closing bracket or end of input, skipping commas
      // and other tokens in between.
      while (lexer.getTokenType() != null && lexer.getTokenType() != RDocTokenTypes.RBRACKET) {
        if (lexer.getTokenType() == RDocTokenTypes.PARAM_NAME) {
          variableNames.add(lexer.getTokenText().trim());
        }
        lexer.advanceToNonWhitespaceToken();
      }
      // Steps past the closing bracket; at end of input this has nothing left to consume.
      lexer.advance();
    }

    String description = parseDescription(lexer).trim();

    return element != null ? new YardYieldTag(element, variableNames, description) : null;
  }

  /**
   * Accepts both "name [Types]" and "[Types] name" orders; the element covers the name token, and
   * the access type from the tag text is used only for attribute tags.
   */
  @Nullable
  private static YARDTag parseParamOrAttrOrYieldparamOrType(YARDLexer lexer, IElementType tokenType) {
    int startPosition = getCurrentPosition(lexer);
    AccessType accessType = YARDAttrTag.getAccessTypeFromTagName(lexer.getTokenText());

    lexer.getNonWhitespaceTokenType();
    lexer.advanceToNonWhitespaceToken();
    String name = "";
    RangeInDocumentFakePsiElement psiElement;
    SerializableType type;

    if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.PARAM_NAME) {
      name = lexer.getTokenText().trim();
      psiElement = advanceAndGetElement(lexer, YARDFakePsiFactory.DEFAULT);
      type = parseTypeDeclaration(lexer);
    }
    else {
      type = parseTypeDeclaration(lexer);
      lexer.getNonWhitespaceTokenType();
      if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.PARAM_NAME) {
        name = lexer.getTokenText().trim();
        psiElement = advanceAndGetElement(lexer, YARDFakePsiFactory.DEFAULT);
      }
      else {
        // name is optional for @type, resort to 'empty name' form
        psiElement = null;
      }
    }

    // For example "@param [String]" with no name gives null, while "@type [Integer]" is kept with
    // an empty name and a null element.
    if (StringUtil.isEmpty(name) && tokenType != RDocTokenTypes.TYPE_TAG) {
      return null;
    }

    String description = parseDescription(lexer).trim();

    if (tokenType == RDocTokenTypes.PARAM) {
      // Only parameter tags get a second element, spanning from the tag start to the end of the
      // description just parsed.
      return new YARDParamTag(psiElement, name, type, description, createFakePsiElement(lexer, startPosition));
    }
    else if (tokenType == RDocTokenTypes.ATTR) {
      // Relies on getAccessTypeFromTagName recognising the text of every ATTR token.
      assert accessType != null;
      return new YARDAttrTag(psiElement, name, accessType, type, description);
    }
    else if (tokenType == RDocTokenTypes.YIELD_PARAM) {
      return new YARDYieldparamTag(psiElement, name, type, description);
    }
    else {
      return new YARDTypeTag(psiElement, name, type, description);
    }
  }

  /**
   * Never returns null: a missing type becomes the empty type and a missing description an empty
   * string; the element spans from the tag to the end of the description.
   */
  @NotNull
  private static YARDTag parseReturn(YARDLexer lexer) {
    int startPosition = getCurrentPosition(lexer);
    lexer.getNonWhitespaceTokenType();
    lexer.advanceToNonWhitespaceToken();
    SerializableType type = parseTypeDeclaration(lexer);
    String description = parseDescription(lexer).trim();

    return new YARDReturnTag(createFakePsiElement(lexer, startPosition), type, description);
  }

  /**
   * Needs a constant-like method name right after the tag, reads an optional argument list,
   * ignores the rest of that line, then uses the next line's indent to decide whether the
   * following lines form the directive's body of text and nested tags.
   */
  @Nullable
  private static YARDTag parseSubMethodDirective(@NotNull YARDLexer lexer, @NotNull IElementType parentTokenType) {
    int startPosition = getCurrentPosition(lexer);
    lexer.advanceToNonWhitespaceToken();

    if (lexer.getNonWhitespaceTokenType() != RDocTokenTypes.CID) {
      return null;
    }

    // The indent is read while the lexer is on the name token, so it is the indent of the
    // directive's own line.
    int directiveIndent = lexer.getLastIndent();
    String methodName = lexer.getTokenText();
    MethodNameFakePsiElement methodNameElement = advanceAndGetElement(lexer, YARDFakePsiFactory.METHOD_NAME);

    DocumentationMethodSymbolArguments arguments = parseMethodArguments(lexer);

    skipToNextLine(lexer);

    // skipToNextLine stops on the EOL; stepping past it puts the lexer on the next line's first
    // token, so getLastIndent reports that line's indent.
    lexer.advanceToNonWhitespaceToken();
    Pair<String, List<YARDTag>> descAndTags;
    int nextLineIndent = lexer.getLastIndent();
    // Deeper lines always attach; an equally indented line attaches only under a method directive
    // and only if it does not start another attribute or method directive. Example: directive at
    // indent 2, body at indent 4 gives parentIndent 3, so the body ends at the first line indented
    // 3 or less.
    if (nextLineIndent > directiveIndent
        || (nextLineIndent == directiveIndent
            && shouldAttachToDirective(lexer.getNonWhitespaceTokenType())
            && RDocTokenTypes.METHOD_DIRECTIVE == parentTokenType)) {
      descAndTags = parseSubBlock(lexer, nextLineIndent - 1, true, false);
    }
    else {
      descAndTags = Pair.create("", Collections.emptyList());
    }

    if (parentTokenType == RDocTokenTypes.OVERLOAD) {
      return new YARDOverloadDirective(createFakePsiElement(lexer, startPosition), methodNameElement, methodName, arguments, descAndTags.first, descAndTags.second);
    }
    if (parentTokenType == RDocTokenTypes.METHOD_DIRECTIVE) {
      return new YARDMethodDirective(createFakePsiElement(lexer, startPosition), methodNameElement, methodName, arguments, descAndTags.first, descAndTags.second);
    }
    // parse only calls this with the method directive or overload token, so this is reached only
    // through some other caller.
    throw new RuntimeException("parsing sub method directive is not implemented for " + parentTokenType);
  }

  /**
   * An attribute or method directive always starts a new top-level entry, so sub-blocks stop
   * before one.
   */
  private static boolean shouldAttachToDirective(IElementType type) {
    return type != RDocTokenTypes.ATTRIBUTE_DIRECTIVE && type != RDocTokenTypes.METHOD_DIRECTIVE;
  }

  /**
   * Arguments are read only when "(" immediately follows the name; the loop stops on ")", end of
   * line or end of input, leaving that token for skipToNextLine.
   */
  private static DocumentationMethodSymbolArguments parseMethodArguments(YARDLexer lexer) {
    if (lexer.getNonWhitespaceTokenType() != RDocTokenTypes.LPAREN) {
      return DocumentationMethodSymbolArguments.EMPTY;
    }
    lexer.advanceToNonWhitespaceToken();

    List<ArgumentInfo> infos = new ArrayList<>(0);
    List<RangeInDocumentFakePsiElement> elements = new ArrayList<>(0);
    IElementType tokenType;
    while ((tokenType = lexer.getNonWhitespaceTokenType()) != null && tokenType != RDocTokenTypes.EOL &&
           tokenType != RDocTokenTypes.RPAREN) {
      parseOneArgument(lexer, infos, elements);
    }

    return new DocumentationMethodSymbolArguments(infos, elements);
  }

  /**
   * A "*", "**" or "&" prefix gives ARRAY, HASH or BLOCK; otherwise "name = value" is PREDEFINED,
   * "name: value" is NAMED, "name:" followed by a comma or ")" is KEYREQ, and a bare name is
   * SIMPLE. Example: "(a, *rest, key: 1, req:, &blk)" gives SIMPLE, ARRAY, NAMED, KEYREQ, BLOCK.
   */
  private static void parseOneArgument(@NotNull YARDLexer lexer,
                                       @NotNull List<ArgumentInfo> infos,
                                       @NotNull List<RangeInDocumentFakePsiElement> elements) {

    IElementType tokenType = lexer.getNonWhitespaceTokenType();
    ArgumentInfo.Type type = null;
    if (tokenType == RDocTokenTypes.STAR) {
      type = ArgumentInfo.Type.ARRAY;
    }
    else if (tokenType == RDocTokenTypes.DOUBLE_STAR) {
      type = ArgumentInfo.Type.HASH;
    }
    else if (tokenType == RDocTokenTypes.AMP) {
      type = ArgumentInfo.Type.BLOCK;
    }

    if (type != null) {
      lexer.advanceToNonWhitespaceToken();
      tokenType = lexer.getNonWhitespaceTokenType();
    }

    // A non-name token such as a comma is consumed here, which keeps the caller's loop moving.
    if (tokenType != RDocTokenTypes.PARAM_NAME) {
      lexer.advanceToNonWhitespaceToken();
      return;
    }

    String argName = lexer.getTokenText();
    RangeInDocumentFakePsiElement element = advanceAndGetElement(lexer, YARDFakePsiFactory.DEFAULT);

    if (type == null) {
      IElementType nextType = lexer.getNonWhitespaceTokenType();
      if (nextType == RDocTokenTypes.EQ || nextType == RDocTokenTypes.COLON) {
        lexer.advanceToNonWhitespaceToken();
        IElementType predefinedValue = lexer.getNonWhitespaceTokenType();
        boolean hasPredefinedValue = predefinedValue != RDocTokenTypes.COMMA && predefinedValue != RDocTokenTypes.RPAREN;

        type = nextType == RDocTokenTypes.EQ
               ? ArgumentInfo.Type.PREDEFINED
               : hasPredefinedValue
                 ? ArgumentInfo.Type.NAMED
                 : ArgumentInfo.Type.KEYREQ;

        // Skips the default value up to the next comma, ")" or end of line without consuming that
        // stopper.
        while (lexer.getTokenType() != null
               && lexer.getTokenType() != RDocTokenTypes.COMMA
               && lexer.getTokenType() != RDocTokenTypes.RPAREN
               && lexer.getTokenType() != RDocTokenTypes.EOL) {
          lexer.advanceToNonWhitespaceToken();
        }
      }
      else {
        type = ArgumentInfo.Type.SIMPLE;
      }
    }

    infos.add(new ArgumentInfo(argName, type));
    // On the plain-text path elements stays empty while infos still fills, so the two lists can
    // differ in length.
    if (element != null) {
      elements.add(element);
    }
  }

  /**
   * An optional bracketed mode word sets the access type, and a constant-like member name is
   * required; the body is attached by the same indentation rule as method directives, except that
   * equal indent needs no parent check.
   */
  private static YARDTag parseAttributeDirective(YARDLexer lexer) {
    lexer.advanceToNonWhitespaceToken();
    AccessType accessType = null;
    if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.LBRACKET) {
      lexer.advanceToNonWhitespaceToken();
      if (lexer.getTokenType() == RDocTokenTypes.TYPE) {
        accessType = YARDAttrTag.getAccessTypeFromModeName(lexer.getTokenText());
        lexer.advanceToNonWhitespaceToken();
      }
      if (lexer.getTokenType() == RDocTokenTypes.RBRACKET) {
        lexer.advanceToNonWhitespaceToken();
      }
    }

    // Covers both a missing bracket group and a mode word that getAccessTypeFromModeName does not
    // map.
    if (accessType == null) {
      accessType = AccessType.ACCESSOR;
    }

    if (lexer.getTokenType() != RDocTokenTypes.CID) {
      return null;
    }
    int directiveIndent = lexer.getLastIndent();
    String memberName = lexer.getTokenText();
    RangeInDocumentFakePsiElement idElement = advanceAndGetElement(lexer, YARDFakePsiFactory.DEFAULT);

    skipToNextLine(lexer);
    lexer.advanceToNonWhitespaceToken();
    Pair<String, List<YARDTag>> descAndTags;
    final int nextLineIndent = lexer.getLastIndent();
    if (nextLineIndent > directiveIndent
        || (nextLineIndent == directiveIndent && shouldAttachToDirective(lexer.getNonWhitespaceTokenType()))) {
      descAndTags = parseSubBlock(lexer, nextLineIndent - 1, true, false);
    }
    else {
      descAndTags = Pair.create("", Collections.emptyList());
    }

    return new YARDAttributeDirective(idElement, memberName, accessType, descAndTags.first, descAndTags.second);
  }

  @Nullable
  private static YARDTag parseMacroDirective(@NotNull YARDLexer lexer) {
    lexer.advanceToNonWhitespaceToken();
    // The indent is taken from the token after the tag, before the optional bracket group, and
    // later bounds the raw body.
    int indent = lexer.getLastIndent();
    YardMacroDirective.Type type;
    if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.LBRACKET) {
      lexer.advanceToNonWhitespaceToken();

      // Whatever token follows "[" is handed to Type.from, and exactly one token is then consumed
      // whether or not it was recognised.
      type = YardMacroDirective.Type.from(lexer.getTokenText());
      lexer.advanceToNonWhitespaceToken();

      if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.RBRACKET) {
        lexer.advanceToNonWhitespaceToken();
      }
    }
    else {
      type = null;
    }

    if (lexer.getTokenType() != RDocTokenTypes.MACRO_NAME) {
      return null;
    }
    String name = lexer.getTokenText();
    RangeInDocumentFakePsiElement element = advanceAndGetElement(lexer, YARDFakePsiFactory.DEFAULT);
    // Text after the macro name on the same line is discarded; the body starts on the next line.
    skipToNextLine(lexer);

    String description = parseRawDescription(lexer, indent);
    // The element is null on the plain-text path, so macro directives are only returned from the
    // PSI path.
    return element != null ? new YardMacroDirective(element, type, name, description) : null;
  }

  /**
   * The rest of the current line is always taken, then further lines while they are indented
   * deeper than the current line; the description stops early at a parameter, return, yield,
   * yieldparam or type tag, or at an overload, attribute or method directive.
   */
  private static String parseDescription(YARDLexer lexer) {
    return parseSubBlock(lexer, lexer.getLastIndent(), false, true).first;
  }

  /**
   * Copies tokens verbatim while their line is indented deeper than indent, keeping relative
   * indentation of the body.
   */
  @NotNull
  private static String parseRawDescription(@NotNull YARDLexer lexer, int indent) {
    StringBuilder sb = new StringBuilder();
    // Stepping past the EOL also skips the next line's leading whitespace, so that indent is
    // re-added as spaces to keep the first body line aligned with the rest.
    if (lexer.getTokenType() == RDocTokenTypes.EOL) {
      lexer.advanceToNonWhitespaceToken();
      sb.append(StringUtil.repeat(" ", lexer.getLastIndent()));
    }

    while (lexer.getTokenType() != null && lexer.getLastIndent() > indent) {
      sb.append(lexer.getTokenText());
      lexer.advance();
    }
    String description = sb.toString();
    // A whitespace-only body becomes an empty string; otherwise only trailing whitespace is
    // trimmed.
    description = description.isBlank() ? "" : StringUtil.trimTrailing(description);
    return description;
  }

  /**
   * With checkThisLine false the current line is taken whole and the indent test starts after the
   * first EOL; with true it applies from the first token. With stopOnTag the block ends at the
   * first nested tag, which is why an immutable empty list is enough there; without it nested tags
   * are parsed recursively and collected.
   */
  private static Pair<String, List<YARDTag>> parseSubBlock(YARDLexer lexer,
                                                           int parentIndent,
                                                           boolean checkThisLine,
                                                           boolean stopOnTag) {
    StringBuilder builder = new StringBuilder();
    List<YARDTag> tags = stopOnTag ? Collections.emptyList() : new ArrayList<>(0);

    lexer.getNonWhitespaceTokenType();
    boolean haveHadAtLeastOneEol = checkThisLine;
    IElementType type;
    while ((type = lexer.getTokenType()) != null &&
           (!haveHadAtLeastOneEol || lexer.getLastIndent() > parentIndent) &&
           type != RDocTokenTypes.OVERLOAD &&
           shouldAttachToDirective(type)) {
      if (List.of(RDocTokenTypes.PARAM, RDocTokenTypes.RETURN, RDocTokenTypes.YIELD_PARAM, RDocTokenTypes.YIELD, RDocTokenTypes.TYPE_TAG).contains(type)) {
        if (stopOnTag) {
          break;
        }

        YARDTag subTag;
        if (List.of(RDocTokenTypes.PARAM, RDocTokenTypes.YIELD_PARAM, RDocTokenTypes.TYPE_TAG).contains(type)) {
          subTag = parseParamOrAttrOrYieldparamOrType(lexer, type);
        }
        else if (type == RDocTokenTypes.YIELD) {
          subTag = parseYield(lexer);
        }
        else {
          subTag = parseReturn(lexer);
        }

        if (subTag != null) {
          tags.add(subTag);
          // After a nested tag its description has already consumed the following lines, so from
          // here on the indent test must apply.
          haveHadAtLeastOneEol = true;
        }
      }
      else {
        builder.append(lexer.getTokenText());
        lexer.advance();
        if (lexer.afterEol()) {
          haveHadAtLeastOneEol = true;
          // Settles on the new line's first non-whitespace token, so the indent test in the loop
          // condition reads that line.
          lexer.getNonWhitespaceTokenType();
        }
      }
    }
    return Pair.create(builder.toString(), tags);
  }

  /**
   * Opens on "[", "(" or "<" and closes on any of "]", ")" or ">" without matching the pair; a
   * missing closer is tolerated, and with no opener nothing is consumed and the empty type is
   * returned.
   */
  @NotNull
  private static SerializableType parseTypeDeclaration(YARDLexer lexer) {
    IElementType type = lexer.getNonWhitespaceTokenType();
    if (type != RDocTokenTypes.LBRACKET && type != RDocTokenTypes.LPAREN && type != RDocTokenTypes.LT) {
      return SerializableTypeUtil.EMPTY;
    }
    lexer.advanceToNonWhitespaceToken();
    SerializableType serializableType = parseType(lexer);
    IElementType tokenType = lexer.getNonWhitespaceTokenType();
    if (tokenType == RDocTokenTypes.RBRACKET || tokenType == RDocTokenTypes.RPAREN || tokenType == RDocTokenTypes.GT) {
      lexer.advanceToNonWhitespaceToken();
    }
    return serializableType;
  }

  @NotNull
  private static SerializableType parseType(@NotNull YARDLexer lexer) {
    // A comma list such as "String, Integer" becomes a union of the parsed types.
    return SerializableTypeUtil.createUnionType(parseTypeList(lexer));
  }

  /**
   * An unparsable first type gives an empty list; later unparsable entries are dropped, so
   * "String, , Integer" yields two types.
   */
  @NotNull
  private static List<SerializableType> parseTypeList(@NotNull YARDLexer lexer) {
    SerializableType firstType = parseSingleType(lexer);
    if (firstType == SerializableTypeUtil.EMPTY) {
      return Collections.emptyList();
    }

    ArrayList<SerializableType> result = new ArrayList<>();

    result.add(firstType);
    while (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.COMMA) {
      lexer.advanceToNonWhitespaceToken();
      SerializableType type = parseSingleType(lexer);
      if (type != SerializableTypeUtil.EMPTY) {
        result.add(type);
      }
    }
    return result;
  }

  /**
   * Reads a qualified name and then an optional suffix: "Array<String>" becomes generic,
   * "Hash{Symbol => String}" a hash type, "Array(String, Integer)" a collection type. A malformed
   * suffix falls back to the bare type, and tokens already read are not rewound.
   */
  @NotNull
  private static SerializableType parseSingleType(YARDLexer lexer) {
    String fqn = parseFQN(lexer);
    if (fqn == null) {
      return SerializableTypeUtil.EMPTY;
    }

    SerializableType type = SerializableTypeUtil.createQualifiedType(fqn);

    if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.LT) {
      lexer.advanceToNonWhitespaceToken();
      SerializableType typeParam = parseType(lexer);
      if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.GT) lexer.advanceToNonWhitespaceToken();

      if (typeParam == SerializableTypeUtil.EMPTY) return type;

      return SerializableTypeUtil.createGenericType(type, typeParam);
    }
    else if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.LBRACE) {
      lexer.advanceToNonWhitespaceToken();
      SerializableType keyType = parseType(lexer);
      if (keyType == SerializableTypeUtil.EMPTY || lexer.getNonWhitespaceTokenType() != RDocTokenTypes.RIGHTARROW) return type;

      lexer.advanceToNonWhitespaceToken();

      SerializableType valueType = parseType(lexer);
      if (valueType == SerializableTypeUtil.EMPTY || lexer.getNonWhitespaceTokenType() != RDocTokenTypes.RBRACE) return type;

      lexer.advanceToNonWhitespaceToken();
      return SerializableTypeUtil.createHashType(type, keyType, valueType);
    }
    else if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.LPAREN) {
      lexer.advanceToNonWhitespaceToken();
      List<SerializableType> elementTypes = parseTypeList(lexer);
      if (lexer.getNonWhitespaceTokenType() != RDocTokenTypes.RPAREN) return type;

      lexer.advanceToNonWhitespaceToken();
      return SerializableTypeUtil.createCollectionType(type, elementTypes);
    }

    return type;
  }

  @Nullable
  private static String parseFQN(YARDLexer lexer) {
    StringBuilder builder = new StringBuilder();

    // A leading "::" is kept in the name, so "::Foo::Bar" stays fully qualified.
    if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.COLON2) {
      builder.append(lexer.getTokenText());
      lexer.advanceToNonWhitespaceToken();
    }

    if (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.TYPE) {
      builder.append(lexer.getTokenText());
      lexer.advanceToNonWhitespaceToken();

      while (lexer.getNonWhitespaceTokenType() == RDocTokenTypes.COLON2) {
        builder.append(lexer.getTokenText());
        lexer.advanceToNonWhitespaceToken();
        // A "::" not followed by a type name ends the loop but stays in the result, so "Foo::"
        // returns "Foo::".
        if (lexer.getNonWhitespaceTokenType() != RDocTokenTypes.TYPE) break;
        builder.append(lexer.getTokenText());
        lexer.advanceToNonWhitespaceToken();
      }
      return builder.toString();
    }
    // A lone leading "::" with no type name returns null, yet that token has already been
    // consumed.
    return null;
  }

  /**
   * Stops on the EOL token without consuming it, so callers can step onto the next line and read
   * its indent.
   */
  private static void skipToNextLine(YARDLexer lexer) {
    IElementType tokenType;
    while ((tokenType = lexer.getNonWhitespaceTokenType()) != null && tokenType != RDocTokenTypes.EOL) {
      lexer.advanceToNonWhitespaceToken();
    }
  }


  /**
   * -1 marks the plain-text path, where no document offsets exist.
   */
  private static int getCurrentPosition(YARDLexer lexer) {
    if (lexer instanceof YARDPsiLexer) {
      return ((YARDPsiLexer)lexer).getOffsetInParent();
    }
    return -1;
  }

  @Nullable
  private static RangeInDocumentFakePsiElement createFakePsiElement(YARDLexer lexer, int startOffset) {
    if (lexer instanceof YARDPsiLexer) {
      // An unknown start falls back to the current offset, giving an empty range at the current
      // position.
      if (startOffset == -1) {
        startOffset = ((YARDPsiLexer)lexer).getOffsetInParent();
      }
      return YARDFakePsiFactory.DEFAULT.createFakePsiElement(((YARDPsiLexer)lexer).getCommentsParent(),
                                                             TextRange.create(startOffset, ((YARDPsiLexer)lexer).getOffsetInParent()));
    }
    return null;
  }

  /**
   * On the plain-text path the lexer still advances past the current token, but null is returned
   * in place of an element.
   */
  @Nullable
  private static <T extends RangeInDocumentFakePsiElement> T advanceAndGetElement(YARDLexer lexer, @NotNull YARDFakePsiFactory<T> factory) {
    T methodNameElement = null;
    if (lexer instanceof YARDPsiLexer) {
      methodNameElement = ((YARDPsiLexer)lexer).advanceAndCreateFakePsi(factory);
    }
    else {
      lexer.advanceToNonWhitespaceToken();
    }
    return methodNameElement;
  }
}
