/*
 * Wires Ruby into the platform's parsing: the platform asks this definition for a lexer, a parser,
 * the root node type, the token sets it skips or treats as literal text, and the factories that
 * turn finished AST nodes into PSI elements and view providers into files. Every parser it makes
 * gets the latest language level, whatever the file is.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RFileImpl;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/** Lexer, parser and PSI of Ruby files. */
public class RubyParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new RubyFileElementType("ruby", RubyLanguage.INSTANCE);
  /**
   * One factory instance is shared by every createElement call, for every file.
   */
  private static final RubyPsiElementFactory FACTORY = new RubyPsiElementFactory();

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new RubyLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    // The level is not taken from the project or the file being parsed.
    return new RubyParser(LanguageLevel.latest());
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return RubyTokenSets.getTWHITESPACES();
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return RubyTokenSets.getTCOMMENTS();
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    // Only string content counts as literal text; delimiters and interpolation tokens are left
    // out.
    return TokenSet.create(RubyTokenTypes.tSTRING_CONTENT);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return FACTORY.createPsiElement(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new RFileImpl(viewProvider);
  }
}
