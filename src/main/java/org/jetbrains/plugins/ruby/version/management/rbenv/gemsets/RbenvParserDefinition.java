/*
 * Tells the platform how to lex and parse rbenv gemsets files and which PSI classes to build from
 * the result. The lexer and parser come from the factory methods, the root node carries
 * FILE_ELEMENT_TYPE, createElement wraps each parsed node by its element type, and createFile
 * wraps the whole file.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

public final class RbenvParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE_ELEMENT_TYPE = new IFileElementType("rbenv-gemsets", RbenvGemsetsLanguage.INSTANCE);

  @Override
  @NotNull
  public Lexer createLexer(final Project project) {
    return new RbenvGemsetLexer();
  }

  @Override
  @NotNull
  public PsiParser createParser(final Project project) {
    return new RbenvGemsetConfigParser();
  }

  @Override
  @NotNull
  public IFileElementType getFileNodeType() {
    return FILE_ELEMENT_TYPE;
  }

  @Override
  @NotNull
  public TokenSet getWhitespaceTokens() {
    return RbenvGemsetTokenTypes.WHITE_SPACES;
  }

  @Override
  @NotNull
  public TokenSet getCommentTokens() {
    // With an empty set here, the platform treats no token as a comment.
    return TokenSet.EMPTY;
  }

  @Override
  @NotNull
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @Override
  @NotNull
  public PsiElement createElement(final ASTNode node) {
    final IElementType elType = node.getElementType();
    if (elType == RbenvGemsetTokenTypes.GEMSET) {
      return new RbenvGemsetImpl(node);
    }
    if (elType == RbenvGemsetTokenTypes.LOCAL_GEMSET) {
      return new RbenvLocalGemsetImpl(node);
    }
    if (elType == RbenvGemsetTokenTypes.OPTION) {
      return new RbenvOptionImpl(node);
    }
    // Any node whose type is not one of the three checked above becomes a generic Ruby PSI
    // element.
    return new RPsiElementBaseImpl(node);
  }

  @Override
  @NotNull
  public PsiFile createFile(@NotNull final FileViewProvider viewProvider) {
    return new RbenvGemsetsFileImpl(viewProvider);
  }

  @Override
  @NotNull
  public SpaceRequirements spaceExistenceTypeBetweenTokens(final ASTNode leftNode, final ASTNode rightNode) {
    // Two tokens may always be written with or without whitespace between them.
    return SpaceRequirements.MAY;
  }
}
