// Stand-in for the host platform's PsiFileBase: a PSI file of a language with a parser definition.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;

public abstract class PsiFileBase extends PsiFileImpl {
  private final Language myLanguage;
  private final ParserDefinition myParserDefinition;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider);
    myLanguage = language;
    myParserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (myParserDefinition == null) throw new IllegalStateException("no parser definition for " + language);
    init(myParserDefinition.getFileNodeType(), myParserDefinition.getFileNodeType());
  }

  @NotNull
  @Override
  public final Language getLanguage() {
    return myLanguage;
  }

  @NotNull
  public ParserDefinition getParserDefinition() {
    return myParserDefinition;
  }
}
