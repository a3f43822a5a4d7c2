// Stand-in for the Gherkin plug-in's parser definition, registered in plugin.xml for the Gherkin language.
package org.jetbrains.plugins.cucumber.psi;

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
import org.jetbrains.plugins.cucumber.psi.impl.GherkinFileImpl;
import org.jetbrains.plugins.cucumber.psi.impl.GherkinPsiElementBase;

public final class GherkinParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new GherkinLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new GherkinParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return GherkinElementTypes.GHERKIN_FILE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(GherkinTokenTypes.COMMENT);
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(GherkinTokenTypes.PYSTRING);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == GherkinElementTypes.FEATURE) return new GherkinPsiElementBase.Feature(node);
    if (type == GherkinElementTypes.SCENARIO) return new GherkinPsiElementBase.Scenario(node);
    if (type == GherkinElementTypes.SCENARIO_OUTLINE) return new GherkinPsiElementBase.ScenarioOutline(node);
    if (type == GherkinElementTypes.EXAMPLES_BLOCK) return new GherkinPsiElementBase.ExamplesBlock(node);
    if (type == GherkinElementTypes.STEP) return new GherkinPsiElementBase.Step(node);
    if (type == GherkinElementTypes.PYSTRING) return new GherkinPsiElementBase.Pystring(node);
    if (type == GherkinElementTypes.TABLE) return new GherkinPsiElementBase.Table(node);
    if (type == GherkinElementTypes.TABLE_HEADER_ROW || type == GherkinElementTypes.TABLE_ROW) return new GherkinPsiElementBase.TableRow(node);
    if (type == GherkinElementTypes.TABLE_CELL) return new GherkinPsiElementBase.TableCell(node);
    // Any node kind not listed above gets the plain base element here, whereas the plug-in has
    // element classes of its own for kinds such as tags and Rule blocks.
    return new GherkinPsiElementBase(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new GherkinFileImpl(viewProvider);
  }
}
