package org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** Makes the token builder the Ruby parser reads, over the text of a chameleon node. */
public final class RubyPsiBuilder {
  private RubyPsiBuilder() {
  }

  @NotNull
  public static PsiBuilder create(@NotNull ASTNode chameleon, Project project, @NotNull ParserDefinition definition, @NotNull Lexer lexer) {
    return new PsiBuilderImpl(project, definition, lexer, chameleon.getChars());
  }
}
