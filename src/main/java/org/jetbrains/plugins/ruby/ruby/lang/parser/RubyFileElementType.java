/*
 * Parses the lazily parsed file node: it looks up the parser definition registered for this
 * element type's language, wraps the node in a RubyPsiBuilder fed by that definition's lexer, and
 * runs a fresh RubyParser over it. The level comes from the PSI when it is an RFile that reports
 * one; a non-RFile or a null level falls back to LanguageLevel.latest().
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RubyPsiBuilder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/** Root type of a Ruby file: parses the file's text at the file's language level. */
public class RubyFileElementType extends IFileElementType {
  public RubyFileElementType(@NotNull String debugName, @NotNull Language language) {
    super(debugName, language);
  }

  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
    Project project = psi.getProject();
    LanguageLevel level = psi instanceof RFile ? ((RFile)psi).getLanguageLevel() : null;
    return new RubyParser(level == null ? LanguageLevel.latest() : level)
      .parse(this, RubyPsiBuilder.create(chameleon, project, definition, definition.createLexer(project)));
  }
}
