/*
 * Groups the ERB token stream into nodes under one root. Each run from a scriptlet or expression
 * start token to the next scriptlet end becomes an ERB_XML_TAG, and each run from a comment start
 * to a comment end becomes an ERB_COMMENT_ELEMENT. Any other token stays a direct child of the
 * root. parse walks the tokens and passes each opening token to parseUpTo, which consumes through
 * the closing token.
 */
package org.jetbrains.plugins.ruby.erb.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.erb.ErbElementTypes;
import org.jetbrains.plugins.ruby.erb.psi.ErbTokenTypes;

/**
 * Builds the template tree of an ERB file: code tags (ERB_XML_TAG) and comments (ERB_COMMENT_ELEMENT) among the
 * template text. A tag left open runs to the end of the file, with an error there.
 */
public class ErbParser implements PsiParser {
  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    builder.enforceCommentTokens(TokenSet.create(ErbTokenTypes.ERB_COMMENT_START, ErbTokenTypes.ERB_COMMENT_CHARACTERS,
                                                 ErbTokenTypes.ERB_COMMENT_END));
    PsiBuilder.Marker rootMarker = builder.mark();
    // Every pass consumes at least one token, either here or inside parseUpTo, so the loop ends at
    // end of file.
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (ErbTokenTypes.ERB_SEPARATORS_STARTS.contains(type)) {
        parseUpTo(builder, ErbTokenTypes.ERB_SEPARATORS_ENDS, ErbElementTypes.ERB_XML_TAG);
      }
      else if (type == ErbTokenTypes.ERB_COMMENT_START) {
        parseUpTo(builder, TokenSet.create(ErbTokenTypes.ERB_COMMENT_END), ErbElementTypes.ERB_COMMENT_ELEMENT);
      }
      else {
        builder.advanceLexer();
      }
    }
    rootMarker.done(root);
    return builder.getTreeBuilt();
  }

  /**
   * The opening token is consumed before the search, and only the given end tokens close the node,
   * so a second start token inside is plain content: `<% a <% b %>` makes one tag that ends at
   * that single `%>`.
   */
  private static void parseUpTo(PsiBuilder builder, TokenSet ends, IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    while (!builder.eof() && !ends.contains(builder.getTokenType())) builder.advanceLexer();
    // With no end token the node still closes, covering everything to the end of file, and the
    // error is placed there; otherwise the end token is taken inside the node.
    if (builder.eof()) builder.error(RBundle.message("erb.parser.tag.not.closed"));
    else builder.advanceLexer();
    marker.done(type);
  }
}
