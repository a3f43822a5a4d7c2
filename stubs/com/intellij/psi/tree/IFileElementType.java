// Stand-in for the host platform's IFileElementType: the root type of a file, which parses the file's text.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IFileElementType extends ILazyParseableElementType {
  public IFileElementType(@Nullable Language language) {
    this("FILE", language);
  }

  public IFileElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  /** Parses the text of a file with the parser definition of this type's language. */
  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
    Project project = psi.getProject();
    PsiBuilder builder = new PsiBuilderImpl(project, definition, definition.createLexer(project), chameleon.getChars());
    return definition.createParser(project).parse(this, builder);
  }
}
